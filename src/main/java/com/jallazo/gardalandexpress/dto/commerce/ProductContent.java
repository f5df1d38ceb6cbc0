/*
 * Localized text for a product, holding a language value with short and full descriptions. Gson
 * reads name, but this class has no getter for it, and each String stays null when its key is
 * absent.
 */
package com.jallazo.gardalandexpress.dto.commerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProductContent {
    @SerializedName("language")
    @Expose
    String language;
    @SerializedName("shortDescription")
    @Expose
    String shortDescription;
    @SerializedName("description")
    @Expose
    String description;
    @SerializedName("name")
    @Expose
    String name;

    public final String getDescription() {
        return description;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getShortDescription() {
        return shortDescription;
    }
}
