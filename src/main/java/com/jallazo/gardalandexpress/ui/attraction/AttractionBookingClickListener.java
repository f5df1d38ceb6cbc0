/*
 * Opens BookingAddActivity from the attraction detail screen on click, with no extras; the held
 * activity is both the Intent's context and the activity that launches it.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;

public final class AttractionBookingClickListener implements View.OnClickListener {

    public final AttractionDetailActivity activity;

    public AttractionBookingClickListener(AttractionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(
                this.activity,
                BookingAddActivity.class
        ));
    }
}
