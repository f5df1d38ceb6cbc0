/*
 * Wraps a list of FastTrack items; the list is null until setItems is called.
 */
package com.jallazo.gardalandexpress.models;

import java.util.List;

public class FastTracks {
    List<FastTrack> items = null;

    public List<FastTrack> getItems() {
        return this.items;
    }

    public void setItems(List<FastTrack> items) {
        this.items = items;
    }
}
