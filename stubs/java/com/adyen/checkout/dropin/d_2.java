// Stand-in for the payment library's drop-in result callback wrapper (shrunk name; billing
// service not served here).
package com.adyen.checkout.dropin;

import androidx.activity.result.ActivityResultCallback;

/** Hands each parsed result of the payment screen to the app's callback. */
public final class d_2 implements ActivityResultCallback<n_2> {
    private final m_2 callback;

    public d_2(m_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(n_2 result) {
        if (result != null) {
            callback.a(result);
        }
    }
}
