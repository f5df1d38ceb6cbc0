package listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;

// Handles payment completion callback, closes CartActivity and returns SUCCESS or FAILURE.
public final class CartPaymentListener implements com.adyen.checkout.dropin.m_2 {
    public final CartActivity activity;

    public CartPaymentListener(CartActivity activity) {
        this.activity = activity;
    }

    /**
     * The screen is reduced to the payment label before the result is chosen, whatever the
     * outcome, and the activity finishes in every case.
     */
    @Override
    // Called when Drop-in payment completes
    public void a(com.adyen.checkout.dropin.n_2 paymentResult) {
        // Hide UI elements after payment is completed
        this.activity.checkoutButton.setVisibility(View.GONE);
        this.activity.summaryLayout.setVisibility(View.GONE);
        this.activity.retryLayout.setVisibility(View.GONE);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.paymentLabel.setVisibility(View.VISIBLE);

        // Prepare result intent
        Intent resultIntent = new Intent();

        // Handle success case
        if (paymentResult instanceof com.adyen.checkout.dropin.n_2.c_2) {
            // The checks are independent. A result type that matches none sets no result, so the
            // activity finishes with whatever result it already had.
            this.activity.setResult(CartActivity.RESULT_OK, resultIntent);
        }
        // Handle canceled case
        if (paymentResult instanceof com.adyen.checkout.dropin.n_2.a_2) {
            this.activity.setResult(CartActivity.RESULT_CANCELED, resultIntent);
        }
        // Handle failure case with message
        if (paymentResult instanceof com.adyen.checkout.dropin.n_2.b_2) {
            // Failure and cancel return the same code. Only failure adds its message under "msg",
            // so callers tell them apart by this extra.
            resultIntent.putExtra("msg", ((com.adyen.checkout.dropin.n_2.b_2) paymentResult).a);
            this.activity.setResult(CartActivity.RESULT_CANCELED, resultIntent);
        }

        // Close the activity
        this.activity.finish();
    }

}
