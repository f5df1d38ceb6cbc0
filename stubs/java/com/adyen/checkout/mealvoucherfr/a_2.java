// Stand-in for a class of the payment library (a billing service that is not served here): the meal
// voucher payment method types (shrunk name).
package com.adyen.checkout.mealvoucherfr;

import java.util.Arrays;
import java.util.List;

public final class a_2 {
    public static final List<Object> v = Arrays.asList("mealVoucher_FR_natixis", "mealVoucher_FR_sodexo", "mealVoucher_FR_groupeup");

    private a_2() {
    }
}
