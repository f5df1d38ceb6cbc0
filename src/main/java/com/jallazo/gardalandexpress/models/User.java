/*
 * A plain mutable holder of the account's identity, credentials, server tokens and two flags, read
 * and written through paired getters and setters that check nothing.
 */
package com.jallazo.gardalandexpress.models;

/**
 * The app's account, stored as Gson JSON under LOGGED_USER (a real account) or TEMPORARY_USER (the
 * device account). The tokens are the ones the server issued at the last login or refresh.
 */
public class User {
    String id;
    String firstName;
    String lastName;
    String email;
    String userName;
    /**
     * Gson writes every non-transient field, so this value goes into the stored JSON along with
     * the rest.
     */
    String password;
    /**
     * The token setters are independent and nothing here keeps the two tokens in step, so after a
     * refresh the caller sets each one.
     */
    String jwtToken;
    String jwtRefreshToken;
    /**
     * Boolean fields default to false, so an instance whose setters were never called reads as not
     * logged in and unable to see waiting times.
     */
    boolean loggedUser;
    boolean canSeeWaitingTimes;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getJwtToken() { return jwtToken; }
    public void setJwtToken(String jwtToken) { this.jwtToken = jwtToken; }
    public String getJwtRefreshToken() { return jwtRefreshToken; }
    public void setJwtRefreshToken(String jwtRefreshToken) { this.jwtRefreshToken = jwtRefreshToken; }
    public boolean isLoggedUser() { return loggedUser; }
    public void setLoggedUser(boolean loggedUser) { this.loggedUser = loggedUser; }
    public boolean isCanSeeWaitingTimes() { return canSeeWaitingTimes; }
    public void setCanSeeWaitingTimes(boolean canSeeWaitingTimes) { this.canSeeWaitingTimes = canSeeWaitingTimes; }
}
