package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

// Shows the filter view in ProductsActivity
public final class ProductsViewToggleClickListener implements View.OnClickListener {
    public final ProductsActivity activity;

    public ProductsViewToggleClickListener(ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Hide content layout and show filter layout
        this.activity.contentLayout.setVisibility(View.GONE);
        this.activity.cartButton.setVisibility(View.GONE);
        this.activity.filterLayout.setVisibility(View.VISIBLE);
        this.activity.showResultsButton.setVisibility(View.VISIBLE);
        this.activity.filtering = true;
    }

}
