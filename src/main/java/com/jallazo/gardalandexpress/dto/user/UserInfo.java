/*
 * User record read from JSON: id, user name, first and last name, email, Firebase token, language
 * and device id as strings, plus an active flag and an email-confirmed flag. No accessors are
 * declared here.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserInfo {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("userName")
    String userName;

    @Expose
    @SerializedName("firstName")
    String firstName;

    @Expose
    @SerializedName("lastName")
    String lastName;

    @Expose
    @SerializedName("email")
    String email;

    @Expose
    @SerializedName("firebaseToken")
    String firebaseToken;

    @Expose
    @SerializedName("lang")
    String lang;

    @Expose
    @SerializedName("deviceId")
    String deviceId;

    /**
     * The JSON key is isActive while the field is active; SerializedName maps one to the other. A
     * missing key leaves the flag false.
     */
    @Expose
    @SerializedName("isActive")
    boolean active;

    @Expose
    @SerializedName("emailConfirmed")
    boolean emailConfirmed;
}
