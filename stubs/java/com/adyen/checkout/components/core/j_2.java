// Stand-in for a class of the payment library (a billing service that is not served here): the payment
// method types that can be stored (shrunk name).
package com.adyen.checkout.components.core;

import java.util.Arrays;
import java.util.List;

public final class j_2 {
    public static final List<String> a = Arrays.asList("scheme", "ach", "payto", "cashapp", "paybybank_AIS_DD");

    private j_2() {
    }
}
