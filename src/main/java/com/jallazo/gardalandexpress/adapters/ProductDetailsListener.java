/*
 * Opens a modal with a product's full details when its row is clicked. It inflates a dialog layout
 * and fills a localized title, the name, the formatted price, a chosen content description
 * followed by the names of linked attractions from AppState, and an image loaded by Picasso. Each
 * field is filled inside its own try block, so a failure in one leaves that view as inflated while
 * the others still render. The dialog is built on the adapter's activity and closed through a
 * DialogDismissListener on its close button.
 */
package com.jallazo.gardalandexpress.adapters;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.LocalizedStrings;
import app.state.AppState;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.dto.commerce.ProductContent;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Product;
import com.jallazo.gardalandexpress.picasso.RoundedCornersTransformation;

import java.text.NumberFormat;
import java.util.Optional;

public final class ProductDetailsListener implements View.OnClickListener {
    public final Product product;
    public final ProductsAdapter adapter;

    public ProductDetailsListener(ProductsAdapter adapter, Product product) {
        this.product = product;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Product product = this.product;
        ProductsAdapter adapter = this.adapter;
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity, R.style.MyAlertDialogStyle);
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        // With attachToRoot false the parent is only used for layout parameters; if the lookup
        // above finds no parent, none are applied.
        View dialogView = LayoutInflater.from(adapter.activity).inflate(R.layout.modal_product_details, viewGroup, false);

        // Set title
        TextView titleTextView = dialogView.findViewById(R.id.productDetailTitle);
        // set product name
        TextView txtProductName = dialogView.findViewById(R.id.txtProductName);
        try {
            txtProductName.setText(product.getName());
        } catch ( Exception ignored) {}

        // set product price
        TextView txtProductPrice = dialogView.findViewById(R.id.txtProductPrice);
        try {
            txtProductPrice.setText(NumberFormat.getCurrencyInstance().format(Float.valueOf(product.getPrice())));
        } catch ( Exception ignored) {}

        // product contents
        TextView txtContents = dialogView.findViewById(R.id.txtContents);
        try {
            String productsDetails = "";
            // Two preferred contents first, then any content
            if (product.getContents() != null) {
                // A content matching FilterPredicate(3) is used only when none matches
                // FilterPredicate(2), and the first content only when neither matches; a null or
                // empty list leaves the text empty.
                Optional<ProductContent> firstItem = product.getContents().stream().filter(new FilterPredicate(2)).findFirst();
                if (firstItem.isPresent()) {
                    productsDetails = firstItem.get().getDescription();
                } else {
                    Optional<ProductContent> firstItemAlt = product.getContents().stream().filter(new FilterPredicate(3)).findFirst();
                    if(firstItemAlt.isPresent()){
                        productsDetails = firstItemAlt.get().getDescription();
                    } else {
                        Optional<ProductContent> firstObj = product.getContents().stream().findFirst();
                        if(firstObj.isPresent()) {
                            productsDetails = firstObj.get().getDescription();
                        }
                    }
                }
            }
            // The blank line separates the description from the attraction names that follow, one
            // per line.
            productsDetails += "\n\n";
            // A null attraction list, or any other exception here, reaches the outer catch before
            // setText, so the contents view keeps its layout text.
            for(Integer attractionId : product.getAttractions()){
                try {
                    // An id with no matching attraction makes get() throw; the inner catch skips
                    // only that id and keeps the names already added.
                    Attraction attraction = AppState.INSTANCE.getAttractions().stream().filter(a -> a.getId() == attractionId).findFirst().get();
                    productsDetails += attraction.getName() + "\n";
                } catch (Exception ignored){}
            }
            txtContents.setText(productsDetails);
        } catch ( Exception ignored) {}

        // set product image
        try {
            // Picasso loads the image asynchronously with rounded corners; without a thumbnail the
            // layout's image stays.
            if (product.getThumbImage() != null && product.getThumbImage() != "") {
                ImageView imageView = dialogView.findViewById(R.id.imgHeroCard);
                RequestCreator requestCreator = Picasso.get()
                        .load(product.getThumbImage());
                requestCreator.transform(new RoundedCornersTransformation());
                requestCreator.into(imageView);
            }
        } catch (Exception e) {}

        ImageButton closeButton = dialogView.findViewById(R.id.modalProductCloseButton);

        // The title comes from the "commerce" group of localized strings; a failed lookup leaves
        // the layout's title text.
        LocalizedStrings localizedStrings = new LocalizedStrings(adapter.activity);

        try {
            titleTextView.setText(localizedStrings.get("commerce", "productDetailTitle"));
        } catch (Exception e) {}

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        // The listener needs the created dialog instance, so it is attached after create() and
        // before show().
        closeButton.setOnClickListener(new DialogDismissListener(dialog));

        dialog.show();
    }
}
