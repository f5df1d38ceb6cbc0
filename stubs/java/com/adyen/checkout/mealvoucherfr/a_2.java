// Stand-in for a class of the payment library (a billing service that is not served here): the meal
// voucher payment method types (shrunk name), here the one type the app names (PaymentHelper).
package com.adyen.checkout.mealvoucherfr;

import java.util.Collections;
import java.util.List;

public final class a_2 {
    public static final List<Object> v = Collections.singletonList("mealVoucher_FR");

    private a_2() {
    }
}
