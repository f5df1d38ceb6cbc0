/*
 * Request body holding only an email address, set through its setter and serialized by Gson under
 * the key email.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserEmailRequest {
    @Expose
    @SerializedName("email")
    String email;

    public final void setEmail(String email) {
        this.email = email;
    }
}
