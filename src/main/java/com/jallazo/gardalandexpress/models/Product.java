package com.jallazo.gardalandexpress.models;

import com.jallazo.gardalandexpress.dto.commerce.ProductContent;

import java.util.List;

/**
 * A shop product as the app keeps it: its texts per language (contents), the attractions it opens
 * and its price. upsell marks a product offered only as an add-on at checkout.
 */
public class Product {
    int id;
    String code;
    String name;
    /**
     * One entry per language; the caller picks the one for the current language.
     */
    List<ProductContent> contents;
    List<Integer> attractions;
    /**
     * The validity bounds stay as the text received; nothing parses them here.
     */
    String validFrom;
    String validTo;
    float price;
    String thumbImage;
    /**
     * Boxed and may be null; unboxing a null throws, so compare with Boolean.TRUE.equals.
     */
    Boolean upsell;

    public Product(int id, String code, String name, List<ProductContent> contents, List<Integer> attractions,
                   String validFrom, String validTo, float price, String thumbImage, Boolean upsell) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.contents = contents;
        this.attractions = attractions;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.price = price;
        this.thumbImage = thumbImage;
        this.upsell = upsell;
    }

    public int getId() { return id; }
    public String getCode() { return code; }
    public String getName() { return name; }
    public List<ProductContent> getContents() { return contents; }
    public List<Integer> getAttractions() { return attractions; }
    public float getPrice() { return price; }
    public String getThumbImage() { return thumbImage; }
    public Boolean getUpsell() { return upsell; }
}
