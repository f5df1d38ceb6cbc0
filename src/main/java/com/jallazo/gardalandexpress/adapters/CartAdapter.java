/*
 * Feeds a ListView with one row per cart entry. Each row pairs the entry with the product whose
 * code matches it and shows that product's thumbnail and name, the quantity, the line total and a
 * shared date. The carts list supplies the count and items, while products is only a lookup table.
 * Each row's remove button hands its entry to CartRemoveListener, which asks for confirmation.
 * CartRemoveConfirmListener then changes carts and products and refreshes this adapter.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.picasso.RoundedCornersTransformation;
import com.jallazo.gardalandexpress.ui.commerce.CartActivity;

import base.BaseActivity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Sottocartella: adapters
 * -----------------------
 * Adapter CartAdapter per la ListView del carrello
 * Interfaccia: Mostra prodotti nel carrello.
 * Listener: Aggiunge listener per rimuovere prodotti
 * Per ogni elemento nel carrello:
 * - Mostra nome/immagine prodotto (Picasso)
 * - Mostra quantita' e prezzo
 * - Bottone "Rimuovi"
 */
public final class CartAdapter extends BaseAdapter {

    public final BaseActivity context;
    /**
     * Not final because CartRemoveConfirmListener replaces it with a list rebuilt from stored
     * JSON; it is searched by code for every row.
     */
    public List<Product> products;
    /**
     * Drives getCount and getItem; the listeners remove entries from this same list, publish it to
     * AppState and then call notifyDataSetChanged.
     */
    public final List<Cart> carts;
    public final CartActivity cartActivity;
    public final boolean hideRemoveButton;
    /**
     * When true, CartRemoveListener ignores clicks, so no confirmation dialog appears.
     */
    public final boolean busy;
    /**
     * Formatted once at construction, so every row shows the date the adapter was built rather
     * than a date tied to the product.
     */
    public final String today;

    public CartAdapter(BaseActivity context, List products, List carts, CartActivity cartActivity, boolean hideRemoveButton, boolean busy) {

        this.context = context;
        this.products = products;
        this.carts = carts;
        this.cartActivity = cartActivity;
        this.hideRemoveButton = hideRemoveButton;
        this.busy = busy;

        final var currentDate = new Date();
        // Pattern is two-digit day, two-digit month and four-digit year, separated by slashes.
        final var simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        today = simpleDateFormat.format(currentDate);
    }

    @Override
    public final int getCount() {
        return this.carts.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.carts.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Ids are positions, so an entry's id shifts when an earlier entry is removed.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when the list has no recycled row; otherwise the old row is rebound
            // below.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.cart_list_item, parent, false);
        }

        final var currentCart = (Cart) this.carts.get(position);
        var currentProduct = (Product) null;

        // Thumb and description data binding
        for (var product : this.products) {

            // Linear search by code; the first product whose code equals the cart entry's code is
            // used.
            if (product.getCode().equals(currentCart.getCode())) {
                currentProduct = product;
                break;
            }
        }

        final var thumImageUrl = currentProduct.getThumbImage();

        // A null or empty URL takes the else branch.
        if (thumImageUrl != null && !thumImageUrl.isEmpty()) {

            try {
                final var thumImage = (ImageView) convertView.findViewById(R.id.thumImage);
                final var picasso = Picasso.get();

                final var loader = picasso.load(currentProduct.getThumbImage());

                // The rounded-corner transformation is added before into(), which starts the load.
                loader.transform(new RoundedCornersTransformation());
                loader.into(thumImage);
            } catch (final Exception exection) {
            }

        } else {
            final var thumImage = (ImageView) convertView.findViewById(R.id.thumImage);
            // Cancelling and clearing matter for recycled rows: otherwise a load started for a
            // previous entry could still fill this view with another product's thumbnail.
            Picasso.get().cancelRequest(thumImage);
            thumImage.setImageDrawable(null);
        }

        // Title data binding
        final var lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
        try {
            lblTitle.setText(currentProduct.getName());
        } catch (final Exception exection) {
        }

        // Date data binding
        final var lblTitleArgomenti = (TextView) convertView.findViewById(R.id.lblDate);
        try {
            lblTitleArgomenti.setText(today);
        } catch (final Exception exection) {
        }

        // Quantity data binding
        final var lblQuantity = (TextView) convertView.findViewById(R.id.lblQuantity);
        try {
            // A quantity of 3 shows as "3x".
            lblQuantity.setText(currentCart.getQuantity() + "x");
        } catch (final Exception exection) {
        }

        // Price data binding
        final var lblPrice = (TextView) convertView.findViewById(R.id.lblPrice);
        try {
            // Line total is unit price times quantity in the device's default currency format; for
            // example, price 12.5 and quantity 2 give 25 with the locale's symbol.
            final String shortEurope = NumberFormat.getCurrencyInstance().format(currentProduct.getPrice() * currentCart.getQuantity());
            lblPrice.setText(shortEurope);
        } catch (final Exception exection) {
        }

        // Remove button click
        final var btnRemove = (Button) convertView.findViewById(R.id.btnRemove);
        try {
            // The listener is bound on every call, so a recycled row always removes its current
            // entry; hiding the button does not skip this step.
            btnRemove.setVisibility(hideRemoveButton ? View.GONE : View.VISIBLE);
            btnRemove.setOnClickListener(new CartRemoveListener(this, currentCart));
        } catch (final Exception exception) {
        }

        return convertView;
    }
}
