package listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;
import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

// Opens CartActivity to show cart from ProductsActivity
public final class ProductsToCartClickListener implements View.OnClickListener {
    public final ProductsActivity activity;

    public ProductsToCartClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Create intent to open CartActivity
        Intent cartIntent = new Intent(this.activity, CartActivity.class);
        // isUpsell is copied at click time, so a later change in ProductsActivity does not reach
        // the cart already started through successLauncher.
        cartIntent.putExtra("isUpsell", this.activity.isUpsell);

        // Launch CartActivity for a result
        this.activity.successLauncher.launch(cartIntent);
    }

}
