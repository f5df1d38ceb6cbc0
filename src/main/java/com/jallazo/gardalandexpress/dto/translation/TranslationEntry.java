package com.jallazo.gardalandexpress.dto.translation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One translated text: the label (code) of a page in a language. The privacy texts come without
 * page and language, for the language asked for.
 */
public final class TranslationEntry {
    @Expose
    @SerializedName("language")
    String language;
    @Expose
    @SerializedName("page")
    String page;
    @Expose
    @SerializedName("code")
    String code;
    @Expose
    @SerializedName("text")
    String text;

    public final String getLanguage() {
        return this.language;
    }

    public final String getPage() {
        return this.page;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getText() {
        return this.text;
    }
}
