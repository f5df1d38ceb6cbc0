/*
 * Does the same job as the products-or-ticket click handler with the test inverted. When the
 * detail activity's showBuy flag is false, it opens ProductsActivity with the attraction id. When
 * the flag is true, it opens TicketAddActivity marked as coming from the attraction detail screen.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class AttractionTicketOrProductsListener implements View.OnClickListener {

    public final AttractionDetailActivity activity;

    public AttractionTicketOrProductsListener(AttractionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.showBuy) {
            Intent intent = new Intent(
                    this.activity,
                    ProductsActivity.class
            );
            // The activity's attraction must be set before a click, since its id is read here.
            intent.putExtra("attractionId", this.activity.attraction.getId());
            this.activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(
                this.activity,
                TicketAddActivity.class
        );
        intent.putExtra("origin01", "attractionDetailActivity");
        this.activity.startActivity(intent);
    }
}
