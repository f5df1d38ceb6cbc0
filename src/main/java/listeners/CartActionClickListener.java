package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;

// Starts the checkout in CartActivity
public final class CartActionClickListener implements View.OnClickListener {
    public final CartActivity activity;

    public CartActionClickListener(CartActivity activity) {
        this.activity = activity;
    }

    /**
     * Checkout is started by the activity itself; the clicked view is ignored.
     */
    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Start the checkout
        this.activity.startCheckout();
    }

}
