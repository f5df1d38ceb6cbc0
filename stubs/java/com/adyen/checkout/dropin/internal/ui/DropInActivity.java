// Stand-in for the payment library's payment screen (billing service not served here). It takes
// no payment: it finishes at once and answers "not paid" (an error result), unless a test has
// called answerPaidForTests(true).
package com.adyen.checkout.dropin.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DropInActivity extends Activity {
    public static final String EXTRA_RESULT = "dropin.result";
    public static final String EXTRA_REASON = "dropin.reason";
    public static final String RESULT_FINISHED = "finished";
    public static final String RESULT_ERROR = "error";

    private static volatile boolean paidForTests;

    /** A counter of the screen (a shrunk name) that the library's dialog listeners read. */
    public static int q;

    /** Test-only: makes the screen answer "finished" (paid). Nothing in the app calls it. */
    public static void answerPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        if (paidForTests) {
            answer.putExtra(EXTRA_RESULT, RESULT_FINISHED);
        } else {
            answer.putExtra(EXTRA_RESULT, RESULT_ERROR);
            answer.putExtra(EXTRA_REASON, "The payment service is not available.");
        }
        setResult(Activity.RESULT_OK, answer);
        finish();
    }
}
