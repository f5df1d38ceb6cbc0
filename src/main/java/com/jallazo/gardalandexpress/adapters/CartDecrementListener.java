/*
 * Lowers by one the quantity of the cart entry whose code matches the row's product. When the
 * quantity is 1, it removes the entry instead. It then stores the list in AppState and refreshes
 * the products adapter.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import app.state.AppState;

import com.jallazo.gardalandexpress.models.Product;

/**
 * Decrementa la quantita' del prodotto nel carrello, rimuovendolo
 * quando la quantita' e' 1.
 */
public final class CartDecrementListener implements View.OnClickListener {

    public final ProductsAdapter owner;
    public final Product product;

    public CartDecrementListener(ProductsAdapter owner, Product product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        // Counts the skipped entries, so it holds the index of the current entry when a match is
        // found.
        var productToDelete = 0;

        var carts = owner.carts;

        for (var cart : carts) {

            if (!cart.getCode().equals(product.getCode())) {
                productToDelete++;
                continue;
            }

            if (cart.getQuantity() > 1) {
                carts.get(productToDelete).setQuantity(cart.getQuantity() - 1);
            } else {
                // The break right after the removal keeps the for-each iterator from advancing
                // over a list that has just changed.
                carts.remove(productToDelete);
            }

            break;
        }

        AppState.INSTANCE.carts = carts;
        owner.notifyDataSetChanged();
    }
}
