/*
 * Confirms the split-booking dialog by calling addBooking with an empty time, as the within-limit
 * path does, then cancels the dialog it was created with.
 */
package app.booking.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;

public final class SplitBookingClickListener implements View.OnClickListener
{
    private final BookingAddActivity activity;
    private final AlertDialog dialog;

    public SplitBookingClickListener(BookingAddActivity activity, AlertDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        var self = activity;
        // The booking is requested before the dialog is cancelled.
        BookingAddActivity.addBooking(self, "");
        this.dialog.cancel();
    }
}
