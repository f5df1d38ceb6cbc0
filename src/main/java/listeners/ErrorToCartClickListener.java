package listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;
import com.jallazo.gardalandexpress.ui.commerce.ErrorActivity;

// Opens CartActivity again from ErrorActivity
public final class ErrorToCartClickListener implements View.OnClickListener {
    public final ErrorActivity activity;

    public ErrorToCartClickListener(ErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Create intent to open CartActivity again
        Intent cartIntent = new Intent(this.activity, CartActivity.class);
        // Both flags are sent false, where the availability path sends loadAdyen true. The cart is
        // started without a result launcher, so no result returns here.
        cartIntent.putExtra("isUpsell", false);
        cartIntent.putExtra("loadAdyen", false);
        this.activity.startActivity(cartIntent);
    }

}
