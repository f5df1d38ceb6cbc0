package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;

// 6- Starts the checkout in CartActivity
public final class CartActionClickListener implements View.OnClickListener {
    public final CartActivity activity;

    public CartActionClickListener(CartActivity activity) {
        this.activity = activity;
    }

    /**
     * Checkout is started by the activity itself; the clicked view is ignored.
     */
    @Override
    // 0- Called when the view is clicked
    public void onClick(View v) {
        // 6- Start the checkout
        this.activity.startCheckout();
    }

}
