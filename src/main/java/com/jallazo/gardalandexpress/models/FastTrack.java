package com.jallazo.gardalandexpress.models;

/**
 * A fast-track product of the catalogue: the pass kind whose code a subscription carries, with its
 * picture.
 */
public class FastTrack {
    Integer productId;
    Boolean active;
    /**
     * The code a subscription carries, which links a pass to this product and its picture.
     */
    String code;
    String name;
    String thumbImage;

    public FastTrack(Integer productId, Boolean active, String code, String name, String thumbImage) {
        this.productId = productId;
        this.active = active;
        this.code = code;
        this.name = name;
        this.thumbImage = thumbImage;
    }

    public String getCode() { return code; }
    public String getThumbImage() { return thumbImage; }
}
