/*
 * Runs when the removal dialog is confirmed. It reloads the product catalogue from JSON in shared
 * preferences and removes the chosen cart entry. If that entry is not an upsell product, it also
 * removes every upsell entry left in the cart. The rebuilt catalogue replaces the adapter's
 * products, the cart list is published to AppState, and then the adapter, the dialog and
 * CartActivity are updated in that order.
 */
package com.jallazo.gardalandexpress.adapters;

import com.google.gson.Gson;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.state.AppState;

import com.jallazo.gardalandexpress.dto.commerce.ProductListResponse;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.Product;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Sottocartella: adapters
 * -----------------------
 * Listener CartRemoveConfirmListener: quando l'utente conferma la rimozione
 * nel dialog, qui si gestisce la logica completa.
 * Chiama:
 * 1) Carica prodotti (da shared preferences: product json),
 * 2) Rimuove l'articolo dal carrello e, se non e' upsell, anche gli upsell rimasti,
 * 3) Scrive carrello (in AppState).
 */
public final class CartRemoveConfirmListener implements DialogInterface.OnClickListener {

    public final CartAdapter adapter;
    public final Cart cart;

    public CartRemoveConfirmListener(CartAdapter adapter, Cart cart) {
        this.adapter = adapter;
        this.cart = cart;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int i) {
        final Context context = adapter.context;
        List<Product> products = null;
        final var productList = new ArrayList<Product>();
        final var key = "PRODUCTS";

        final SharedPreferences sharedPref = context.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
        // A missing key yields the empty default, which skips parsing and leaves the catalogue
        // empty.
        var response = sharedPref.getString(key, "");

        ProductListResponse data = null;

        if (response != null && response.length() > 0) {
            data = (ProductListResponse) new Gson().fromJson(response, ProductListResponse.class);
        }

        if (data != null) {
            if (data.getData() != null) {
                if (data.getData().getValues() != null) {
                    // Values are sorted with the comparator before conversion, so products follows
                    // that order; each Product2 is copied field by field into a Product.
                    for (final com.jallazo.gardalandexpress.dto.commerce.Product2 p : (List<com.jallazo.gardalandexpress.dto.commerce.Product2>) (List) data.getData().getValues()
                            .stream()
                            .sorted(Comparator.comparing(new com.google.android.material.color.utilities.h_2(4)))
                            .collect(Collectors.toList())) {

                        productList.add(new Product(p.getId(),
                                p.getCode(),
                                p.getName(),
                                p.getContents(),
                                p.getAttractions(),
                                p.getValidFrom(),
                                p.getValidTo(),
                                p.getPrice(),
                                p.getThumbImage(),
                                p.getUpsell()
                        ));
                    }
                }
            }
        }

        products = productList;

        // Replaced before the upsell checks below, which read adapter.products.
        adapter.products = products;

        boolean upsell = false;

        // CHECK UPSELL PRODUCT TO JUST REMOVE OR REMOVE ALL ITEMS
        for (final var product : products) {
            // There is no break: if several products share the code, the last one decides the
            // flag. With no match, or an empty catalogue, the entry is treated as non-upsell.
            if (product.getCode().equals(cart.getCode())) {
                upsell = product.getUpsell();
            }
        }

        // Removes the first entry equal to cart.
        adapter.carts.remove(cart);

        // SEE IF IT'S AN UPSELL PRODUCT
        if (!upsell) {
            // Any exception in this cleanup is swallowed, leaving carts as they stand at that
            // point.
            try {
                // CODES OF THE UPSELL PRODUCTS STILL IN THE CART
                final var productsSkudId = new ArrayList<String>();

                // Example: the cart holds A (not upsell) and U (upsell). Removing A leaves U,
                // whose code is collected here and then removed. Removing U skips this block and
                // keeps A.
                for (final var newCart : adapter.carts) {

                    for (final var allProduct : adapter.products) {

                        if (allProduct.getCode().equals(newCart.getCode())) {

                            if (allProduct.getUpsell()) {
                                productsSkudId.add(allProduct.getCode());
                            }
                        }
                    }
                }

                if (productsSkudId.size() > 0) {

                    // REMOVE ALL UPSELL PRODUCTS
                    for (final var skudId : productsSkudId) {
                        adapter.carts.removeIf(new FieldMatchPredicate(skudId, 1));
                    }
                }
            } catch (final Exception exception) {
            }
        }

        // Published first, so AppState holds the same list that the adapter redraws from and that
        // refreshCart runs after.
        AppState.INSTANCE.carts = adapter.carts;
        adapter.notifyDataSetChanged();
        dialogInterface.cancel();
        adapter.cartActivity.refreshCart();
    }
}
