/*
 * Lists products and manages the cart from the rows. getView fills each row's image, name, short
 * description, price and cart controls, choosing between a quantity row and an add button by
 * looking up the product's code in carts. Row buttons get listener objects that call back into
 * this adapter. addToCart changes carts, stores the list in AppState and calls
 * notifyDataSetChanged so rows are redrawn. The public fields are set from outside and must be
 * filled before the list is shown.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.helper.LocalizedStrings;
import app.state.AppState;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.dto.commerce.ProductContent;
import com.jallazo.gardalandexpress.dto.commerce.UpsellDTO;
import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.picasso.RoundedCornersTransformation;
import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ProductsAdapter extends BaseAdapter {
    /**
     * Raw list; each element is cast to Product in getView, so an element of any other type throws
     * ClassCastException there.
     */
    public ArrayList products;
    public ProductsActivity activity;
    /**
     * Cart lines matched by product code; addToCart edits this list in place and assigns it to
     * AppState.
     */
    public List<Cart> carts;
    /**
     * Per-code quantity caps that addToCart checks only while upsellEnabled is true.
     */
    public List<UpsellDTO> upsells;
    public boolean upsellEnabled;

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow a product when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Optional<ProductContent> firstItem;
        Optional<ProductContent> firstItemAlt;
        ProductsActivity activity = this.activity;
        // A recycled row is reused as is, so every view below is bound again to avoid showing the
        // previous product's data.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.list_product_item, viewGroup, false);
        }

        Product product = (Product) products.get(i);

        TextView lblPrice = view.findViewById(R.id.prodItemTitle);
        LocalizedStrings stringsLbl = new LocalizedStrings(activity);
        try {
            lblPrice.setText(stringsLbl.get("commerce", "lblPrice"));
        } catch (Exception e) {}

        // set product image
        ImageView prodItemImage = view.findViewById(R.id.imgHeroCard);
        // Cancel any load still pending for a recycled row and clear its image, so an old picture
        // cannot arrive late or remain when this product has no thumbnail.
        Picasso.get().cancelRequest(prodItemImage);
        prodItemImage.setImageDrawable(null);
        if (product.getThumbImage() != null && !product.getThumbImage().isEmpty()) {
            try {
                RequestCreator builder = Picasso.get()
                        .load(product.getThumbImage());
                builder.transform(new RoundedCornersTransformation());
                builder.into(prodItemImage);
            } catch (Exception e) {}
        }

        // set product name
        TextView txtProductName = view.findViewById(R.id.txtProductName);
        try {
            txtProductName.setText(product.getName());
        } catch ( Exception ignored) {}

        // Contents
        TextView txtProdItemContents = view.findViewById(R.id.prodItemContents);
        try {
            String productsDetails = "";
            if (product.getContents() != null) {
                // The short description comes from FilterPredicate(0), then FilterPredicate(1),
                // then the first content; a null or empty list shows empty text.
                firstItem = product.getContents().stream().filter(new FilterPredicate(0)).findFirst();
                if (firstItem.isPresent()) {
                    productsDetails = firstItem.get().getShortDescription();
                }
                else {
                    firstItemAlt = product.getContents().stream().filter(new FilterPredicate(1)).findFirst();
                    if (firstItemAlt.isPresent()) {
                        productsDetails = firstItemAlt.get().getShortDescription();
                    } else {
                        Optional<ProductContent> firstObj = product.getContents().stream().findFirst();
                        if(firstObj.isPresent()) {
                            productsDetails = firstObj.get().getShortDescription();
                        }
                    }
                }
            }
            txtProdItemContents.setText(productsDetails);
        } catch ( Exception ignored) {}

        TextView txtProdItemPrice = view.findViewById(R.id.prodItemPrice);
        try {
            txtProdItemPrice.setText(NumberFormat.getCurrencyInstance().format(Float.valueOf(product.getPrice())));
        } catch ( Exception ignored) {}

        // CART
        try {
            TextView txtQuantity = view.findViewById(R.id.txtQuantity);
            LinearLayout rowSelectQuantity = view.findViewById(R.id.rowSelectQuantity);
            Button prodItemClearButton = view.findViewById(R.id.prodItemClearButton);
            Button btnDecrement = view.findViewById(R.id.btnDecrement);
            Button btnAddToCart = view.findViewById(R.id.btnAddToCart);
            Button prodItemAddButton = view.findViewById(R.id.prodItemAddButton);
            Space spaceControl = view.findViewById(R.id.spaceControl);

            // The loop does not break, so with duplicate codes the last line wins: carts [X:2,
            // X:5] shows quantity 5.
            Boolean found = false;
            int qu = 0;

            // Search product in cart
            for (Cart e : carts) {
                if (e.getCode().equals(product.getCode())) {
                    qu = e.getQuantity();
                    found = true;
                }
            }
            // This add button is always hidden; adding goes through btnAddToCart, which is shown
            // only when the product is not yet in the cart.
            prodItemAddButton.setVisibility(View.GONE);

            // If is present in cart
            if (found) {
                rowSelectQuantity.setVisibility(View.VISIBLE);
                btnAddToCart.setVisibility(View.GONE);
                txtQuantity.setText(Integer.valueOf(qu).toString());

                // Listeners are bound on every call so that a recycled row acts on its current
                // product.
                prodItemClearButton.setOnClickListener(new ProductRemoveListener(this, product));
                btnDecrement.setOnClickListener(new CartDecrementListener(this, product));
            } else {
                rowSelectQuantity.setVisibility(View.GONE);
                btnAddToCart.setVisibility(View.VISIBLE);
                btnAddToCart.setOnClickListener(new AddToCartListener(this, product));
            }
        } catch ( Exception ignored ) {}

        // Details
        LinearLayout rowbtnDetails = view.findViewById(R.id.rowProdItemDetails);
        rowbtnDetails.setOnClickListener(new ProductDetailsListener(this, product));

        return view;
    }

    /**
     * Adds one unit of the product. The first cart line with its code is raised by one unless an
     * upsell cap blocks it; when no line matches, a new line with quantity 1 is appended.
     */
    public static void addToCart(ProductsAdapter adapter, Product product) {
        List<Cart> carts = adapter.carts;
        boolean found = false;

        // Search product into cart
        int found2 = 0;
        for (Cart e : carts) {
            if (e.getCode().equals(product.getCode())) {
                found = true;
                boolean isValid = true;
                // Check upsell
                if (adapter.upsellEnabled) {
                    // Any upsell with the same code whose quantity is at or below the current
                    // amount blocks the increment: with cap 3, cart X:3 stays 3 and cart X:2
                    // becomes 3.
                    for (UpsellDTO eu : adapter.upsells) {
                        if (eu.getCode().equals(product.getCode())) {
                            if (e.getQuantity() >= eu.getQuantity()) {
                                isValid = false;
                            }
                        }
                    }
                }
                if (isValid) {
                    // found2 equals the index of e here, so this updates the line e refers to.
                    carts.get(found2).setQuantity(e.getQuantity() + 1);
                }
                // Only the first matching line is considered; a blocked increment still marks the
                // product as found, so no second line is added.
                break;
            }
            found2 += 1;
        }

        // If not present
        if (!found) {
            carts.add(new Cart(product.getCode(), 1));
        }
        // Global state now references the adapter's list, and the refresh makes getView redraw
        // quantities even when nothing changed.
        AppState.INSTANCE.carts = carts;
        adapter.notifyDataSetChanged();
    }
}
