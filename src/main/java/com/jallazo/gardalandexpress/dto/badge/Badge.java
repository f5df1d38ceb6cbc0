/*
 * One badge entry deserialized by Gson. Gson reads isActive, but this class has no getter for it,
 * and id is boxed, so it stays null when the JSON omits it.
 */
package com.jallazo.gardalandexpress.dto.badge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Badge {
    @SerializedName("isActive")
    @Expose
    Boolean isActive;
    @SerializedName("id")
    @Expose
    Integer id;
    @SerializedName("path")
    @Expose
    String path;

    public final Integer getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }
}
