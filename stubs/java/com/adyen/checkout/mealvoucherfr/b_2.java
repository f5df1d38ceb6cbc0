// Stand-in for a class of the payment library (a billing service that is not served here): the meal
// voucher configuration (shrunk names): f shows the store-payment field, g allows partial payment;
// null leaves each to its default.
package com.adyen.checkout.mealvoucherfr;

public final class b_2 {
    public final Boolean f;
    public final Boolean g;

    public b_2(Boolean f, Boolean g) {
        this.f = f;
        this.g = g;
    }
}
