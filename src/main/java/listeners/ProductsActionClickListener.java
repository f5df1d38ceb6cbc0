package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

// Goes back to the product list in ProductsActivity
public final class ProductsActionClickListener implements View.OnClickListener {
    public final ProductsActivity activity;

    public ProductsActionClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning from filtering goes through the activity's showProductList instead of setting
     * visibilities here.
     */
    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Go back to product list view
        this.activity.showProductList();
    }

}
