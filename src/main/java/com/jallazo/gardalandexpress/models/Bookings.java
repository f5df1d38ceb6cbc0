/*
 * Holds a list of bookings as one object; items stays null until setItems is called.
 */
package com.jallazo.gardalandexpress.models;

import java.util.List;

public class Bookings {
    List<Booking> items = null;

    public List<Booking> getItems() {
        return this.items;
    }

    public void setItems(List<Booking> items) {
        this.items = items;
    }
}
