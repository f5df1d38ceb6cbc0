/*
 * Carries one language's text for a ride, as listed in Ride.contents: name, summary, description,
 * restriction, information and typology strings.
 */
package com.jallazo.gardalandexpress.dto.ride;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RideContent {

    @Expose
    @SerializedName("language")
    String language;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * Maps the JSON key abstract onto summary, because abstract is a reserved word in Java and
     * cannot be a field name; summary has no getter.
     */
    @Expose
    @SerializedName("abstract")
    String summary;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("restriction")
    String restriction;

    @Expose
    @SerializedName("information")
    String information;

    @Expose
    @SerializedName("typology")
    String typology;

    public final String getDescription() {
        return this.description;
    }

    public final String getInformation() {
        return this.information;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRestriction() {
        return this.restriction;
    }
}
