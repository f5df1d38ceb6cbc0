package com.jallazo.gardalandexpress.models;

/**
 * A named holder of passes. The id is "" for the "other tickets" group and "-1" for the add-a-pass
 * placeholder on the home row; badgeImageId is the id of the badge picture shown for it.
 */
public class Customer {
    /**
     * "" and "-1" mark the group and the placeholder, not real customers; compare ids with equals.
     */
    String id;
    String name;
    /**
     * Boxed, so it may be null; unbox only after a check.
     */
    Integer badgeImageId;
    boolean deleted;

    public Customer(String id, String name, Integer badgeImageId, boolean deleted) {
        this.id = id;
        this.name = name;
        this.badgeImageId = badgeImageId;
        this.deleted = deleted;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getBadgeImageId() { return badgeImageId; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
}
