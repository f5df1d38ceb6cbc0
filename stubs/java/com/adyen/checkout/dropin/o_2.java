// Stand-in for the payment library's drop-in result contract (shrunk name; billing service not
// served here).
package com.adyen.checkout.dropin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.adyen.checkout.dropin.internal.ui.DropInActivity;

/** Starts the payment screen and turns what it answers into a result. */
public final class o_2 extends ActivityResultContract<Intent, n_2> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public n_2 parseResult(int resultCode, Intent intent) {
        String result = intent == null ? null : intent.getStringExtra(DropInActivity.EXTRA_RESULT);
        if (resultCode == Activity.RESULT_OK && DropInActivity.RESULT_FINISHED.equals(result)) {
            return new n_2.c_2();
        }
        if (DropInActivity.RESULT_ERROR.equals(result)) {
            return new n_2.b_2(intent.getStringExtra(DropInActivity.EXTRA_REASON));
        }
        // No answer at all (back pressed, screen gone) counts as cancelled by the shopper.
        return new n_2.a_2();
    }
}
