/*
 * Handles a click on a cart row's remove button by showing a confirmation dialog. Its OK button
 * runs CartRemoveConfirmListener for the row's entry, and its negative button only cancels.
 */
package com.jallazo.gardalandexpress.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.jallazo.gardalandexpress.models.Cart;

import app.helper.LocalizedStrings;

/**
 * Sottocartella: adapters
 * -----------------------
 * Listener CartRemoveListener: quando clicchi "Elimina" su un articolo del
 * carrello, mostra dialog di conferma.
 * Non fa la rimozione direttamente, delega a CartRemoveConfirmListener.
 */
public final class CartRemoveListener implements View.OnClickListener {

    public final CartAdapter adapter;
    public final Cart cart;

    public CartRemoveListener(CartAdapter adapter, Cart cart) {
        this.adapter = adapter;
        this.cart = cart;
    }

    @Override
    public final void onClick(final View view) {

        // While the adapter is busy, clicks do nothing.
        if (adapter.busy) {
            return;
        }

        // Empty defaults: if a lookup throws, that text and any later ones stay empty, while
        // earlier ones keep their values.
        String titleString = "";
        String subTitleString = "";
        String removeLabel1 = "";

        final var localizedStrings = new LocalizedStrings(adapter.context);

        try {
            titleString = localizedStrings.get("waitingtimes", "removeFromCartTitle");
            subTitleString = localizedStrings.get("waitingtimes", "removeFromCartMsg");
            removeLabel1 = localizedStrings.get("commerce", "removeFromCartCancelBtn");
        } catch (final Exception exception) {
        }

        final var builder = new AlertDialog.Builder(adapter.context);

        builder.setTitle(titleString);
        builder.setMessage(subTitleString);

        // pick positive
        final var localCart = cart;
        // The positive label is a fixed "OK", unlike the localized title, message and cancel
        // label.
        builder.setPositiveButton("OK", new CartRemoveConfirmListener(adapter, localCart));

        builder.setNegativeButton(removeLabel1, new DialogCancelListener());

        builder.show();

    }
}
