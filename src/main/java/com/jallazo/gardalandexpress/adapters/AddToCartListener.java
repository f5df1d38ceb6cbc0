/*
 * Click handler for a product row that adds one unit of its product to the cart by passing the
 * adapter and product it holds to ProductsAdapter.addToCart.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.jallazo.gardalandexpress.models.Product;

public final class AddToCartListener implements View.OnClickListener {
    public final Product product;
    public final ProductsAdapter adapter;

    public AddToCartListener(ProductsAdapter adapter, Product product) {
        this.product = product;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ProductsAdapter.addToCart(adapter, product);
    }
}
