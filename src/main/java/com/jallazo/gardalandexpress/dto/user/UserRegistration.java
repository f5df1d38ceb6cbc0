/*
 * Registration request body, set up field by field through setters and serialized by Gson. The
 * consent and activation flags are not free inputs: acceptPrivacy, setActivateUser and
 * setAutoConfirmEmail can only set true, and disableNewsletter can only set false. A registration
 * built through these methods therefore always has the newsletter off.
 */
package com.jallazo.gardalandexpress.dto.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserRegistration {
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
    @SerializedName("password")
    String password;

    @Expose
    @SerializedName("confirmPassword")
    String confirmPassword;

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
    @SerializedName("lang")
    String lang;

    @Expose
    @SerializedName("activateUser")
    boolean activateUser;

    @Expose
    @SerializedName("autoConfirmEmail")
    boolean autoConfirmEmail;

    @Expose
    @SerializedName("check")
    String check;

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

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setLang(String lang) {
        this.lang = lang;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The field already starts false, so this only changes an object whose flag became true some
     * other way, for example by being read from JSON.
     */
    public final void disableNewsletter() {
        this.newsletter = false;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    /**
     * Privacy acceptance goes one way only; no method here clears it.
     */
    public final void acceptPrivacy() {
        this.privacy = true;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
