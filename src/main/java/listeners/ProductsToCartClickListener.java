package listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;
import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

// 8- Opens CartActivity to show cart from ProductsActivity
public final class ProductsToCartClickListener implements View.OnClickListener {
    public final ProductsActivity activity;

    public ProductsToCartClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    // 0- Called when the view is clicked
    public void onClick(View v) {
        // 8- Create intent to open CartActivity
        Intent cartIntent = new Intent(this.activity, CartActivity.class);
        // isUpsell is copied at click time, so a later change in ProductsActivity does not reach
        // the cart already started through successLauncher.
        cartIntent.putExtra("isUpsell", this.activity.isUpsell);

        // 8- Launch CartActivity for a result
        this.activity.successLauncher.launch(cartIntent);
    }

}
