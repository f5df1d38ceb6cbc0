/*
 * Carries one booking for an attraction: who made it, its codes, the linked media codes,
 * timestamps for estimated call, expiry, call and use, a status number, an estimated time and the
 * seat numbers. There is no builder: one positional constructor fills every field, and getters and
 * setters then read or replace each one. Nothing in the class checks or derives values; it only
 * stores what it is given.
 */
package com.jallazo.gardalandexpress.models;

import java.io.Serializable;
import java.util.List;

public class Booking implements Serializable {

    int id;
    String userId;
    boolean isActive;
    int code;
    /**
     * The list passed in is stored as is, not copied, so changes made through the caller's
     * reference or through getMediaCodes() show up in this booking; the same holds for
     * seatNumbers.
     */
    List<String> mediaCodes;
    String verificationCode;
    int attractionId;
    String attractionName;
    /**
     * The four timestamps are plain longs whose unit is not fixed by this class, and nothing here
     * compares them with the clock.
     */
    long estimatedCall;
    long expireDate;
    long callDate;
    long usedDate;
    /**
     * Stored as a raw int; this class attaches no meaning to particular values.
     */
    int status;
    int estimatedTime;
    boolean timeTable;
    List<Integer> seatNumbers;

    /**
     * Arguments are positional, and several neighbours share a type: four longs in a row, then two
     * ints, plus id, code and attractionId as ints. Swapping two of them still compiles and
     * silently stores values in the wrong fields. No argument is checked, so null lists or strings
     * are kept as null.
     */
    public Booking(int id,
                   String userId,
                   boolean isActive,
                   int code,
                   List<String> mediaCodes,
                   String verificationCode,
                   int attractionId,
                   String attractionName,
                   long estimatedCall,
                   long expireDate,
                   long callDate,
                   long usedDate,
                   int status,
                   int estimatedTime,
                   boolean timeTable,
                   List<Integer> seatNumbers) {
        this.id = id;
        this.userId = userId;
        this.isActive = isActive;
        this.code = code;
        this.mediaCodes = mediaCodes;
        this.verificationCode = verificationCode;
        this.attractionId = attractionId;
        this.attractionName = attractionName;
        this.estimatedCall = estimatedCall;
        this.expireDate = expireDate;
        this.callDate = callDate;
        this.usedDate = usedDate;
        this.status = status;
        this.estimatedTime = estimatedTime;
        this.timeTable = timeTable;
        this.seatNumbers = seatNumbers;
    }

    public int getAttractionId() {
        return attractionId;
    }

    public String getAttractionName() {
        return attractionName;
    }

    public long getCallDate() {
        return callDate;
    }

    public int getCode() {
        return code;
    }

    public long getEstimatedCall() {
        return estimatedCall;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public int getId() {
        return id;
    }

    public List<String> getMediaCodes() {
        return mediaCodes;
    }

    public List<Integer> getSeatNumbers() {
        return seatNumbers;
    }

    public int getStatus() {
        return status;
    }

    public long getUsedDate() {
        return usedDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isTimeTable() {
        return timeTable;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAttractionId(int attractionId) {
        this.attractionId = attractionId;
    }

    public void setAttractionName(String attractionName) {
        this.attractionName = attractionName;
    }

    public void setCallDate(long callDate) {
        this.callDate = callDate;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEstimatedCall(long estimatedCall) {
        this.estimatedCall = estimatedCall;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaCodes(List<String> mediaCodes) {
        this.mediaCodes = mediaCodes;
    }

    public void setSeatNumbers(List<Integer> seatNumbers) {
        this.seatNumbers = seatNumbers;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeTable(boolean timeTable) {
        this.timeTable = timeTable;
    }

    public void setUsedDate(long usedDate) {
        this.usedDate = usedDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
