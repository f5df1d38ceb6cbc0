/*
 * Picks where a click on the attraction detail screen leads, using the activity's showBuy flag.
 * When the flag is set, it opens ProductsActivity with the attraction's id. Otherwise it opens
 * TicketAddActivity with an origin tag.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class AttractionProductsOrTicketListener implements View.OnClickListener {

    public final AttractionDetailActivity activity;

    public AttractionProductsOrTicketListener(AttractionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.showBuy) {
            Intent intent = new Intent(
                    this.activity,
                    ProductsActivity.class
            );
            intent.putExtra("attractionId", this.activity.attraction.getId());
            this.activity.startActivity(intent);
            // The early return makes the two launches exclusive, so one click starts exactly one
            // activity.
            return;
        }
        Intent intent = new Intent(
                this.activity,
                TicketAddActivity.class
        );
        // Only this branch adds origin01; the products branch sends attractionId instead.
        intent.putExtra("origin01", "attractionDetailActivity");
        this.activity.startActivity(intent);
    }
}
