/*
 * Wraps a list of WaitingTime entries.
 */
package com.jallazo.gardalandexpress.models;

import java.util.List;

public class WaitingTimes {
    /**
     * Starts as null, not empty, until setItems runs.
     */
    List<WaitingTime> items = null;

    public List<WaitingTime> getItems() {
        return items;
    }

    public void setItems(List<WaitingTime> items) {
        this.items = items;
    }
}
