package com.jallazo.gardalandexpress.models;

import java.io.Serializable;

/**
 * How often a pass entered one attraction today (count) out of the allowed entries (limit).
 */
public class DailyAttractionLimit implements Serializable {
    int id;
    /**
     * Boxed: count and limit may be null, and unboxing a null throws.
     */
    Integer count;
    Integer limit;
    /**
     * The constructor never sets it; it stays null until setName.
     */
    String name;

    public DailyAttractionLimit(int id, Integer count, Integer limit) {
        this.id = id;
        this.count = count;
        this.limit = limit;
    }

    public int getId() { return id; }
    public Integer getCount() { return count; }
    public void setCount(Integer count) { this.count = count; }
    public Integer getLimit() { return limit; }
    public void setLimit(Integer limit) { this.limit = limit; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
