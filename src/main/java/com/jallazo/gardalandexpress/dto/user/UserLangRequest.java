/*
 * Request body that links a language code to a user id. Both are filled through setters and
 * serialized by Gson as lang and userId.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserLangRequest {
    @Expose
    @SerializedName("lang")
    String lang;

    @Expose
    @SerializedName("userId")
    String userId;

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
