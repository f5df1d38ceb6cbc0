/*
 * Describes one attraction's queue: its id, name, open or closed state with a reason, a limited
 * flag, and two integer waiting times, standard and express. The object is mutable.
 */
package com.jallazo.gardalandexpress.models;

public class WaitingTime {
    int id;
    boolean isClosed;
    boolean isLimited;
    String name;
    int standardTime;
    int expressTime;
    String closureReason;

    /**
     * Takes an open flag but stores its negation in isClosed. Passing null for the boxed isOpen
     * throws NullPointerException when it is unboxed.
     */
    public WaitingTime(int id, Boolean isOpen, String name, String closureReason, int standardTime, int expressTime) {
        this.id = id;
        // For example, isOpen true gives isClosed false.
        this.isClosed = !isOpen;
        this.name = name;
        this.closureReason = closureReason;
        this.standardTime = standardTime;
        // isLimited is not set here, so it stays false until setLimited is called.
        this.expressTime = expressTime;
    }

    public String getClosureReason() {
        return closureReason;
    }

    public int getExpressTime() {
        return expressTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStandardTime() {
        return standardTime;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public boolean isLimited() {
        return isLimited;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setClosureReason(String closureReason) {
        this.closureReason = closureReason;
    }

    public void setExpressTime(int expressTime) {
        this.expressTime = expressTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLimited(boolean limited) {
        isLimited = limited;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStandardTime(int standardTime) {
        this.standardTime = standardTime;
    }
}
