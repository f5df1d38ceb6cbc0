// Stand-in for a class of the payment library (a billing service that is not served here): a payment
// method the shopper stored; only the fields the app reads.
package com.adyen.checkout.components.core;

public final class StoredPaymentMethod {
    public String id;
    public String type;
    public String name;
    public String brand;
    public String lastFour;
    public String expiryMonth;
    public String expiryYear;
    public String bankAccountNumber;
    public String label;
    public String cashtag;
    public boolean isEcommerce;
}
