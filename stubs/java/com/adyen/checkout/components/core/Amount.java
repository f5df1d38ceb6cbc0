// Stand-in for the payment library's Amount (billing service not served here): only the members
// the app calls.
package com.adyen.checkout.components.core;

import java.util.Objects;

/** An amount in minor units of a currency, 1250 EUR meaning 12.50 euro. */
public final class Amount {
    private String currency;
    private long value;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Amount && ((Amount) other).value == value
                && Objects.equals(((Amount) other).currency, currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currency, value);
    }

    @Override
    public String toString() {
        return "Amount(currency=" + currency + ", value=" + value + ")";
    }
}
