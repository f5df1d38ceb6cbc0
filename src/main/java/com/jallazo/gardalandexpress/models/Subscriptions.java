/*
 * Holds a list of subscriptions as one object; items stays null until setItems is called.
 */
package com.jallazo.gardalandexpress.models;

import java.util.List;

public class Subscriptions {
    List<Subscription> items = null;

    public List<Subscription> getItems() {
        return this.items;
    }

    public void setItems(List<Subscription> items) {
        this.items = items;
    }
}
