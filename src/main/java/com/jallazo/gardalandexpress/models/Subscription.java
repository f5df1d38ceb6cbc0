/*
 * Holds one pass: its media and verification codes, its holder, validity both as text and as
 * numbers, status and flags, plus attraction-id lists and counters for access limits and use.
 * Objects come only from the nested Builder, whose constructor takes five identifying values. The
 * optional contentDetail, counterDetail and uiDetail steps fill in the rest before build() copies
 * every builder field into a new Subscription. Anything not supplied keeps a builder default: -1
 * for isSeasonPass, status and conditionId, 0 for counters and both numeric dates, empty strings,
 * false for most flags and null lists. The methods at the end derive expiry from the system clock,
 * the father-pass link and a Customer view.
 */
package com.jallazo.gardalandexpress.models;

import java.io.Serializable;
import java.util.List;

public class Subscription implements Serializable {

    Integer id;
    String mediaCode;
    String verificationCode;
    String name;
    String customerName;
    Boolean isActive;
    Integer isSeasonPass;
    String code;
    String fatherMediaCode;
    Boolean nameRequired;
    Boolean subscriptionRequired;
    /**
     * getExpired compares validToUnix with System.currentTimeMillis() / 1000, so that field is
     * used as whole seconds since the epoch; validFromUnix is only stored and read back.
     */
    long validFromUnix;
    long validToUnix;
    Integer status;
    /**
     * The text forms validFrom and validTo are kept apart from the numeric ones. Setting one does
     * not update the other, so code that changes one should change both.
     */
    String validFrom;
    String validTo;
    /**
     * Four attraction-id lists, each null unless counterDetail or a setter supplies it. Each is
     * stored by reference, so lists shared with a builder or a caller stay linked.
     */
    List<Integer> attractions;
    List<Integer> attractionsUsed;
    List<Integer> attractionsAvailable;
    List<Integer> attractionsLimited;
    Boolean firstRow;
    Integer attractionsLimit;
    Integer accessLimit;
    Integer accessDayLimit;
    Integer attractionsCount;
    Integer accessCount;
    Boolean validOneDay;
    Integer conditionId;
    /**
     * DailyAttractionLimit elements are held in a list stored by reference; it is null unless
     * counterDetail or the setter supplies one.
     */
    List<DailyAttractionLimit> dailyAttractionsLimit;
    String customerId;
    Boolean isHeader;
    Boolean isChecked;
    /**
     * A Boolean with no builder default, so it is null unless counterDetail or
     * setLimitedHourlyAccess sets it, and unboxing it then throws NullPointerException.
     */
    Boolean limitedHourlyAccess;
    Integer maxLimitedAttractions;
    Boolean timeTable;

    /**
     * The constructor takes the five identifying values. contentDetail, counterDetail and uiDetail
     * are optional, each returns this for chaining, and they may be called in any order, though a
     * later call replaces what an earlier one set.
     */
    public static class Builder {
        private final int id;
        private final String mediaCode;
        private final String verificationCode;
        private final String name;
        private final String customerName;
        /**
         * A primitive, so contentDetail cannot pass null here and the built isActive starts
         * non-null.
         */
        private boolean isActive = false;
        private Integer isSeasonPass = -1;
        private String code = "";
        private String fatherMediaCode = "";
        private Boolean nameRequired = false;
        private Boolean subscriptionRequired = false;
        private long validFromUnix = 0;
        private long validToUnix = 0;
        private Integer status = -1;
        private String validFrom = "";
        private String validTo = "";
        private List<Integer> attractions;
        private List<Integer> attractionsUsed;
        private List<Integer> attractionsAvailable;
        private List<Integer> attractionsLimited;
        private Boolean firstRow = false;
        private Integer attractionsLimit = 0;
        private Integer accessLimit = 0;
        private Integer accessDayLimit = 0;
        private Integer attractionsCount = 0;
        private Integer accessCount = 0;
        private Boolean validOneDay = false;
        private Integer conditionId = -1;
        private List<DailyAttractionLimit> dailyAttractionsLimit;
        private String customerId = "";
        private Boolean isHeader = false;
        private Boolean isChecked = false;
        Boolean limitedHourlyAccess;
        /**
         * A primitive int, so it defaults to 0 and is boxed into the Integer field on build;
         * setMaxLimitedAttractions can later store null.
         */
        int maxLimitedAttractions;
        private Boolean timeTable = false;

        /**
         * id is a primitive int here and is boxed into the Integer id field when built; the other
         * four arguments are stored without checks.
         */
        public Builder(
                final int id,
                final String mediaCode,
                final String verificationCode,
                final String name,
                final String customerName
        ) {
            this.id = id;
            this.mediaCode = mediaCode;
            this.verificationCode = verificationCode;
            this.name = name;
            this.customerName = customerName;
        }

        /**
         * Sets thirteen values at once. validOneDay is set both here and in counterDetail, so the
         * step called last decides it. For example, contentDetail(..., true) followed by
         * counterDetail(..., false, ...) builds a pass with validOneDay false.
         */
        public Builder contentDetail(
                final boolean isActive,
                final Integer isSeasonPass,
                final String code,
                final String fatherMediaCode,
                final Boolean nameRequired,
                final Boolean subscriptionRequired,
                final long validFromUnix,
                final long validToUnix,
                final Integer status,
                final String validFrom,
                final String validTo,
                final boolean timeTable,
                final boolean validOneDay
        ) {
            this.isActive = isActive;
            this.isSeasonPass = isSeasonPass;
            this.code = code;
            this.fatherMediaCode = fatherMediaCode;
            this.nameRequired = nameRequired;
            this.subscriptionRequired = subscriptionRequired;
            this.validFromUnix = validFromUnix;
            this.validToUnix = validToUnix;
            this.status = status;
            this.validFrom = validFrom;
            this.validTo = validTo;
            this.timeTable = timeTable;
            this.validOneDay = validOneDay;
            return this;
        }

        /**
         * Sets the fifteen counter and limit values together, including the lists and
         * dailyAttractionsLimit, which are kept by reference. Passing null for any Integer or
         * Boolean stores null in place of the builder default, and the matching getter then
         * returns null.
         */
        public Builder counterDetail(
                final List<Integer> attractions,
                final List<Integer> attractionsUsed,
                final List<Integer> attractionsAvailable,
                final Boolean firstRow,
                final Integer attractionsLimit,
                final Integer accessLimit,
                final Integer accessDayLimit,
                final Integer attractionsCount,
                final Integer accessCount,
                final Boolean validOneDay,
                final Integer conditionId,
                final List<DailyAttractionLimit> dailyAttractionsLimit,
                final List<Integer> attractionsLimited,
                final Boolean limitedHourlyAccess,
                final int maxLimitedAttractions
        ) {
            this.attractions = attractions;
            this.attractionsUsed = attractionsUsed;
            this.attractionsAvailable = attractionsAvailable;
            this.attractionsLimited = attractionsLimited;
            this.firstRow = firstRow;
            this.attractionsLimit = attractionsLimit;
            this.accessLimit = accessLimit;
            this.accessDayLimit = accessDayLimit;
            this.attractionsCount = attractionsCount;
            this.accessCount = accessCount;
            this.validOneDay = validOneDay;
            this.conditionId = conditionId;
            this.dailyAttractionsLimit = dailyAttractionsLimit;
            this.limitedHourlyAccess = limitedHourlyAccess;
            this.maxLimitedAttractions = maxLimitedAttractions;
            return this;
        }

        /**
         * Sets the list-display values customerId, isHeader and isChecked; if this step is skipped
         * they stay as the empty string and false.
         */
        public Builder uiDetail(
                final String customerId,
                final Boolean isHeader,
                final Boolean isChecked
        ) {
            this.customerId = customerId;
            this.isHeader = isHeader;
            this.isChecked = isChecked;
            return this;
        }

        /**
         * Each call makes a new Subscription from the current builder state. Objects built from
         * one builder share the same list instances, so changing a list through one shows up in
         * the others.
         */
        public Subscription build() {
            return new Subscription(this);
        }
    }

    /**
     * Private, so Builder.build() is the only way to create a Subscription; defaults for steps
     * never called are copied along with everything else.
     */
    private Subscription(Builder builder) {
        this.id = builder.id;
        this.mediaCode = builder.mediaCode;
        this.verificationCode = builder.verificationCode;
        this.name = builder.name;
        this.customerName = builder.customerName;
        this.isActive = builder.isActive;
        this.isSeasonPass = builder.isSeasonPass;
        this.code = builder.code;
        this.fatherMediaCode = builder.fatherMediaCode;
        this.nameRequired = builder.nameRequired;
        this.subscriptionRequired = builder.subscriptionRequired;
        this.validFromUnix = builder.validFromUnix;
        this.validToUnix = builder.validToUnix;
        this.status = builder.status;
        this.validFrom = builder.validFrom;
        this.validTo = builder.validTo;
        this.attractions = builder.attractions;
        this.attractionsUsed = builder.attractionsUsed;
        this.attractionsAvailable = builder.attractionsAvailable;
        this.attractionsLimited = builder.attractionsLimited;
        this.firstRow = builder.firstRow;
        this.attractionsLimit = builder.attractionsLimit;
        this.accessLimit = builder.accessLimit;
        this.accessDayLimit = builder.accessDayLimit;
        this.attractionsCount = builder.attractionsCount;
        this.accessCount = builder.accessCount;
        this.validOneDay = builder.validOneDay;
        this.conditionId = builder.conditionId;
        this.dailyAttractionsLimit = builder.dailyAttractionsLimit;
        this.customerId = builder.customerId;
        this.isHeader = builder.isHeader;
        this.isChecked = builder.isChecked;
        this.limitedHourlyAccess = builder.limitedHourlyAccess;
        this.maxLimitedAttractions = builder.maxLimitedAttractions;
        this.timeTable = builder.timeTable;
    }

    public Integer getAccessCount() {
        return accessCount;
    }

    public Integer getAccessDayLimit() {
        return accessDayLimit;
    }

    public Integer getAccessLimit() {
        return accessLimit;
    }

    /**
     * Returns the boxed field, so callers that unbox it rely on setActive never having been given
     * null.
     */
    public Boolean getActive() {
        return isActive;
    }

    public List<Integer> getAttractions() {
        return attractions;
    }

    public List<Integer> getAttractionsAvailable() {
        return attractionsAvailable;
    }

    public Integer getAttractionsCount() {
        return attractionsCount;
    }

    public Integer getAttractionsLimit() {
        return attractionsLimit;
    }

    public List<Integer> getAttractionsLimited() {
        return attractionsLimited;
    }

    public List<Integer> getAttractionsUsed() {
        return attractionsUsed;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public String getCode() {
        return code;
    }

    public Integer getConditionId() {
        return conditionId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<DailyAttractionLimit> getDailyAttractionsLimit() {
        return dailyAttractionsLimit;
    }

    public String getFatherMediaCode() {
        return fatherMediaCode;
    }

    public Boolean getFirstRow() {
        return firstRow;
    }

    public Boolean getHeader() {
        return isHeader;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsSeasonPass() {
        return isSeasonPass;
    }

    public Boolean getLimitedHourlyAccess() {
        return limitedHourlyAccess;
    }

    public Integer getMaxLimitedAttractions() {
        return maxLimitedAttractions;
    }

    public String getMediaCode() {
        return mediaCode;
    }

    public String getName() {
        return name;
    }

    public Boolean getNameRequired() {
        return nameRequired;
    }

    public Integer getStatus() {
        return status;
    }

    public Boolean getSubscriptionRequired() {
        return subscriptionRequired;
    }

    public Boolean getTimeTable() {
        return timeTable;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public long getValidFromUnix() {
        return validFromUnix;
    }

    public Boolean getValidOneDay() {
        return validOneDay;
    }

    public String getValidTo() {
        return validTo;
    }

    public long getValidToUnix() {
        return validToUnix;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setAccessCount(Integer accessCount) {
        this.accessCount = accessCount;
    }

    public void setAccessDayLimit(Integer accessDayLimit) {
        this.accessDayLimit = accessDayLimit;
    }

    public void setAccessLimit(Integer accessLimit) {
        this.accessLimit = accessLimit;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setAttractions(List<Integer> attractions) {
        this.attractions = attractions;
    }

    public void setAttractionsAvailable(List<Integer> attractionsAvailable) {
        this.attractionsAvailable = attractionsAvailable;
    }

    public void setAttractionsCount(Integer attractionsCount) {
        this.attractionsCount = attractionsCount;
    }

    public void setAttractionsLimit(Integer attractionsLimit) {
        this.attractionsLimit = attractionsLimit;
    }

    public void setAttractionsLimited(List<Integer> attractionsLimited) {
        this.attractionsLimited = attractionsLimited;
    }

    public void setAttractionsUsed(List<Integer> attractionsUsed) {
        this.attractionsUsed = attractionsUsed;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConditionId(Integer conditionId) {
        this.conditionId = conditionId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDailyAttractionsLimit(List<DailyAttractionLimit> dailyAttractionsLimit) {
        this.dailyAttractionsLimit = dailyAttractionsLimit;
    }

    public void setFatherMediaCode(String fatherMediaCode) {
        this.fatherMediaCode = fatherMediaCode;
    }

    public void setFirstRow(Boolean firstRow) {
        this.firstRow = firstRow;
    }

    public void setHeader(Boolean header) {
        isHeader = header;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsSeasonPass(Integer isSeasonPass) {
        this.isSeasonPass = isSeasonPass;
    }

    public void setLimitedHourlyAccess(Boolean limitedHourlyAccess) {
        this.limitedHourlyAccess = limitedHourlyAccess;
    }

    public void setMaxLimitedAttractions(Integer maxLimitedAttractions) {
        this.maxLimitedAttractions = maxLimitedAttractions;
    }

    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameRequired(Boolean nameRequired) {
        this.nameRequired = nameRequired;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubscriptionRequired(Boolean subscriptionRequired) {
        this.subscriptionRequired = subscriptionRequired;
    }

    public void setTimeTable(Boolean timeTable) {
        this.timeTable = timeTable;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidFromUnix(long validFromUnix) {
        this.validFromUnix = validFromUnix;
    }

    public void setValidOneDay(Boolean validOneDay) {
        this.validOneDay = validOneDay;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public void setValidToUnix(long validToUnix) {
        this.validToUnix = validToUnix;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * The customer holding the pass, as far as the pass knows it (id and name).
     */
    public Customer getCustomer() {
        // Builds a new Customer on every call from customerId and customerName, so edits to the
        // returned object do not change this subscription; the remaining two arguments are fixed
        // at 0 and false.
        return new Customer(customerId, customerName, 0, false);
    }

    /**
     * 1 once the pass's validity has ended, else 0.
     */
    public int getExpired() {
        // The current time is converted from milliseconds to whole seconds by integer division
        // before the compare. A validToUnix of 0 or below counts as not expired, and a value equal
        // to the current second still returns 0. Example: validToUnix 1200 with currentTimeMillis
        // 1,500,999 gives 1500 seconds; 1200 > 0 and 1200 < 1500, so the result is 1.
        return validToUnix > 0 && validToUnix < System.currentTimeMillis() / 1000L ? 1 : 0;
    }

    /**
     * The order of the passes in a list.
     */
    public Integer getNumber() {
        // Returns the same Integer as getId; there is no separate ordering field.
        return id;
    }

    /**
     * A child's pass (under 10), which is linked to a father pass.
     */
    public boolean getIsBelow10() {
        // True only when fatherMediaCode is non-null and non-empty; a pass built without
        // contentDetail keeps the empty default and so returns false.
        return fatherMediaCode != null && !fatherMediaCode.isEmpty();
    }
}
