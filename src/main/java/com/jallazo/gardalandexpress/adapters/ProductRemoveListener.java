package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.jallazo.gardalandexpress.models.Product;

/**
 * Sottocartella: adapters
 * -----------------------
 * Listener ProductRemoveListener: al click delega a ProductsAdapter.addToCart
 * con il prodotto della riga.
 */
public final class ProductRemoveListener implements View.OnClickListener {

    /**
     * The owner is passed explicitly because addToCart is called as a static method of
     * ProductsAdapter.
     */
    public final ProductsAdapter owner;
    public final Product product;

    public ProductRemoveListener(ProductsAdapter owner, Product product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        ProductsAdapter.addToCart(owner, product);
    }
}
