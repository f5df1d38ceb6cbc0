/*
 * Holds a list of customers as one object; items stays null until setItems is called.
 */
package com.jallazo.gardalandexpress.models;

import java.util.List;

public class Customers {
    List<Customer> items = null;

    public List<Customer> getItems() {
        return this.items;
    }

    public void setItems(List<Customer> items) {
        this.items = items;
    }
}
