/*
 * A versioned set of translations: Gson fills the version string and the list of TranslationEntry
 * values. Both getters return these fields as held.
 */
package com.jallazo.gardalandexpress.dto.translation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TranslationData {

    @Expose
    @SerializedName("version")
    String version;

    @Expose
    @SerializedName("values")
    List<TranslationEntry> values;

    public final List<TranslationEntry> getValues() {
        return this.values;
    }

    public final String getVersion() {
        return this.version;
    }
}
