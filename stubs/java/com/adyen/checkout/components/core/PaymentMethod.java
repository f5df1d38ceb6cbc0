// Stand-in for the payment library's PaymentMethod (billing service not served here): only the
// members the app calls.
package com.adyen.checkout.components.core;

import java.util.List;

/** One payment method offered to the shopper. */
public final class PaymentMethod {
    private String name;
    private String type;
    private List<String> brands;
    private Configuration configuration;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBrands(List<String> brands) {
        this.brands = brands;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
