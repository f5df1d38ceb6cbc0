/*
 * Holds one attraction's display and booking data: names and image references, a booking cap,
 * descriptive texts, opening and closing times as strings, closure state and two waiting-time
 * counts. Instances come only from the nested Builder. Its constructor takes the eight values
 * every attraction needs. The optional contentDetail, closureDetail and waitingTimes steps can
 * then be chained in any order, and build() copies the builder's current values into a new object.
 * Every field has a setter, so a built object stays mutable and is no longer tied to the builder.
 */
package com.jallazo.gardalandexpress.models;

import java.io.Serializable;

public class Attraction implements Serializable {

    /**
     * Fields carry no access modifier, so any class in this package can read or write them
     * directly without going through the setters below.
     */
    int id;
    String name;
    String coverImage;
    String thumbImage;
    int maxBooking;
    String description;
    String restriction;
    String information;
    /**
     * Opening and closing times are plain strings; nothing in this class parses or compares them,
     * and the builder default for both is the empty string.
     */
    String openTime;
    String closeTime;
    boolean isClosed;
    boolean isActive;
    /**
     * isLimited has no builder step and is not copied by the private constructor, so every freshly
     * built Attraction holds false here until setLimited is called.
     */
    boolean isLimited;
    String closureReason;
    int standardTime;
    int expressTime;
    boolean isTimeTable;
    boolean showPhotoMessage;

    /**
     * Values passed to the builder's constructor are set nowhere else in the builder. The optional
     * groups start at empty strings, false and 0, and each is overwritten only by its own step
     * method.
     */
    public static class Builder {
        private final int id;
        private final String name;
        private final String coverImage;
        private final String thumbImage;
        private final int maxBooking;
        private String description = "";
        private String restriction = "";
        private String information = "";
        private String openTime = "";
        private String closeTime = "";
        private boolean isClosed = false;
        private String closureReason = "";
        private int standardTime = 0;
        private int expressTime = 0;
        private boolean isActive;
        private boolean showPhotoMessage;
        private boolean isTimeTable;

        public Builder(
                final int id,
                final String name,
                final String coverImage,
                final String thumbImage,
                final int maxBooking,
                final boolean isActive,
                final boolean showPhotoMessage,
                final boolean isTimeTable
        ) {
            this.id = id;
            this.name = name;
            this.coverImage = coverImage;
            this.thumbImage = thumbImage;
            this.maxBooking = maxBooking;
            this.isActive = isActive;
            this.showPhotoMessage = showPhotoMessage;
            this.isTimeTable = isTimeTable;
        }

        /**
         * Replaces all five text values at once, so a caller that wants to change only one must
         * pass the other four again. A null argument is stored as null rather than falling back to
         * the empty default. Returns the same builder for chaining.
         */
        public Builder contentDetail(
                final String description,
                final String restriction,
                final String information,
                final String openTime,
                final String closeTime
        ) {
            this.description = description;
            this.restriction = restriction;
            this.information = information;
            this.openTime = openTime;
            this.closeTime = closeTime;
            return this;
        }

        /**
         * Sets the closed flag and its reason together; nothing here requires a reason when
         * isClosed is true or clears it when false.
         */
        public Builder closureDetail(
                final boolean isClosed,
                final String closureReason
        ) {
            this.isClosed = isClosed;
            this.closureReason = closureReason;
            return this;
        }

        /**
         * Both counts default to 0 when this step is skipped; values are stored unchanged with no
         * range check, so negative numbers pass through.
         */
        public Builder waitingTimes(
                final int standardTime,
                final int expressTime
        ) {
            this.standardTime = standardTime;
            this.expressTime = expressTime;
            return this;
        }

        /**
         * Each call returns a new Attraction built from the builder's current values, so one
         * builder can produce several objects, and later step calls do not alter objects already
         * built.
         */
        public Attraction build() {
            return new Attraction(this);
        }
    }

    /**
     * Private, so Builder.build() is the only way to create an Attraction.
     */
    private Attraction(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.coverImage = builder.coverImage;
        this.thumbImage = builder.thumbImage;
        this.maxBooking = builder.maxBooking;
        this.description = builder.description;
        this.restriction = builder.restriction;
        this.information = builder.information;
        this.openTime = builder.openTime;
        this.closeTime = builder.closeTime;
        this.isClosed = builder.isClosed;
        this.isActive = builder.isActive;
        this.closureReason = builder.closureReason;
        this.standardTime = builder.standardTime;
        this.expressTime = builder.expressTime;
        this.isTimeTable = builder.isTimeTable;
        this.showPhotoMessage = builder.showPhotoMessage;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getClosureReason() {
        return closureReason;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    public int getExpressTime() {
        return expressTime;
    }

    public int getId() {
        return id;
    }

    public String getInformation() {
        return information;
    }

    public int getMaxBooking() {
        return maxBooking;
    }

    public String getName() {
        return name;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getRestriction() {
        return restriction;
    }

    public int getStandardTime() {
        return standardTime;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public boolean isLimited() {
        return isLimited;
    }

    public boolean isShowPhotoMessage() {
        return showPhotoMessage;
    }

    public boolean isTimeTable() {
        return isTimeTable;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setClosureReason(String closureReason) {
        this.closureReason = closureReason;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpressTime(int expressTime) {
        this.expressTime = expressTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setLimited(boolean limited) {
        isLimited = limited;
    }

    public void setMaxBooking(int maxBooking) {
        this.maxBooking = maxBooking;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public void setShowPhotoMessage(boolean showPhotoMessage) {
        this.showPhotoMessage = showPhotoMessage;
    }

    public void setStandardTime(int standardTime) {
        this.standardTime = standardTime;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setTimeTable(boolean timeTable) {
        isTimeTable = timeTable;
    }
}
