/*
 * Account request body, filled by setters and serialized by Gson under the keys named in each
 * SerializedName. Unlike UserRegistration it also carries originUserName. It has getters for first
 * name, last name, email, user name and password, so the values set can be read back. The four
 * boolean flags start false: privacy and newsletter take any value, but activateUser and
 * autoConfirmEmail can only be switched on.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserAccountRequest {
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
    @SerializedName("userName")
    String userName;

    @Expose
    @SerializedName("originUserName")
    String originUserName;

    @Expose
    @SerializedName("password")
    String password;

    @Expose
    @SerializedName("confirmPassword")
    String confirmPassword;

    @Expose
    @SerializedName("lang")
    String lang;

    /**
     * activateUser and autoConfirmEmail are set only by the no-argument methods below. Once either
     * is true it stays true for this object, because nothing here clears it.
     */
    @Expose
    @SerializedName("activateUser")
    boolean activateUser;

    @Expose
    @SerializedName("autoConfirmEmail")
    boolean autoConfirmEmail;

    @Expose
    @SerializedName("privacy")
    boolean privacy;

    @Expose
    @SerializedName("newsletter")
    boolean newsletter;

    @Expose
    @SerializedName("firebaseToken")
    String firebaseToken;

    @Expose
    @SerializedName("check")
    String check;

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setActivateUser() {
        this.activateUser = true;
    }

    public final void setAutoConfirmEmail() {
        this.autoConfirmEmail = true;
    }

    public final void setCheck(String check) {
        this.check = check;
    }

    public final void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Writes the fixed value User instead of a caller's input. Calling setDefaultLastName as well
     * gives the pair User Basic in the serialized body.
     */
    public final void setDefaultFirstName() {
        this.firstName = "User";
    }

    /**
     * Fixed value, like setDefaultFirstName. No setter here accepts a caller's last name.
     */
    public final void setDefaultLastName() {
        this.lastName = "Basic";
    }

    public final void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter;
    }

    public final void setOriginUserName(String originUserName) {
        this.originUserName = originUserName;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
