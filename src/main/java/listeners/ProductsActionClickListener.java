package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

// 8- Goes back to the product list in ProductsActivity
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
    // 0- Called when the view is clicked
    public void onClick(View v) {
        // 8- Go back to product list view
        this.activity.showProductList();
    }

}
