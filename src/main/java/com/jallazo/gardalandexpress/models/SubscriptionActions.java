/*
 * Holds nine nullable Boolean flags, with a getter and setter for each and no logic of its own.
 * Another class must fill the flags in, and yet another reads them to decide what to show or
 * allow. None of the flags depends on another, so they can be set in any order.
 */
package com.jallazo.gardalandexpress.models;

public class SubscriptionActions {
    /**
     * Each field is a boxed Boolean left null until its setter runs, so unboxing an unset getter
     * result in a condition throws NullPointerException.
     */
    Boolean showCustomers;
    Boolean showSubscriptions;
    Boolean isActive;
    Boolean isCustomerNameValid;
    Boolean isFatherValid;
    Boolean isValidToday;
    Boolean showActivate;
    Boolean showUpdate;
    Boolean showValidityDate;

    /**
     * Getters for the is-prefixed fields drop the prefix, so getActive returns isActive. The same
     * holds for getCustomerNameValid, getFatherValid and getValidToday.
     */
    public Boolean getActive() {
        return isActive;
    }

    public Boolean getCustomerNameValid() {
        return isCustomerNameValid;
    }

    public Boolean getFatherValid() {
        return isFatherValid;
    }

    public Boolean getShowActivate() {
        return showActivate;
    }

    public Boolean getShowCustomers() {
        return showCustomers;
    }

    public Boolean getShowSubscriptions() {
        return showSubscriptions;
    }

    public Boolean getShowUpdate() {
        return showUpdate;
    }

    public Boolean getShowValidityDate() {
        return showValidityDate;
    }

    public Boolean getValidToday() {
        return isValidToday;
    }

    /**
     * Setters follow the same naming, so setActive writes isActive.
     */
    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setCustomerNameValid(Boolean customerNameValid) {
        isCustomerNameValid = customerNameValid;
    }

    public void setFatherValid(Boolean fatherValid) {
        isFatherValid = fatherValid;
    }

    public void setShowActivate(Boolean showActivate) {
        this.showActivate = showActivate;
    }

    public void setShowCustomers(Boolean showCustomers) {
        this.showCustomers = showCustomers;
    }

    public void setShowSubscriptions(Boolean showSubscriptions) {
        this.showSubscriptions = showSubscriptions;
    }

    public void setShowUpdate(Boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public void setShowValidityDate(Boolean showValidityDate) {
        this.showValidityDate = showValidityDate;
    }

    public void setValidToday(Boolean validToday) {
        isValidToday = validToday;
    }
}
