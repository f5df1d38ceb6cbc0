// Stand-in for the payment library's DropIn entry point (billing service not served here): only
// the members the app calls.
package com.adyen.checkout.dropin;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.adyen.checkout.dropin.internal.ui.DropInActivity;

import payment.PaymentSession;

public final class DropIn {
    private DropIn() {
    }

    /**
     * Opens the payment screen for a session through the caller's launcher. The stand-in screen
     * takes no payment: it answers at once (see DropInActivity).
     */
    public static void startPayment(Context context, ActivityResultLauncher<Intent> launcher,
            PaymentSession paymentSession, DropInConfiguration dropInConfiguration,
            Class<? extends SessionDropInService> serviceClass) {
        // Passes no session or configuration, unlike the library.
        launcher.launch(new Intent(context, DropInActivity.class));
    }
}
