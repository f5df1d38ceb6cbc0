/*
 * Request body that carries the current password, the new password twice and a user id. Each field
 * is filled by its setter and is read only when Gson serializes the object under its
 * @SerializedName key.
 */
package com.jallazo.gardalandexpress.dto.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ChangePasswordRequest {
    @SerializedName("password")
    @Expose
    String password;
    @SerializedName("newPassword")
    @Expose
    String newPassword;
    @SerializedName("confirmNewPassword")
    @Expose
    String confirmNewPassword;

    /**
     * The JSON key is "UserId" with a capital U, unlike the "userId" key in the booking requests,
     * and the server receives exactly this spelling.
     */
    @SerializedName("UserId")
    @Expose
    String userId;

    public final void setConfirmNewPassword(String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }

    public final void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
