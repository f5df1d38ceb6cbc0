/*
 * Opens the leave-queue dialog for the booking on the NFC active-booking screen through a
 * BookingTicketView built around the activity's booking, in the same way as the detail and QR
 * listeners.
 */
package app.booking.listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity;

import app.helper.BookingTicketView;

public final class NfcScanClickListener implements View.OnClickListener
{
    private final BookingActiveNfcActivity activity;

    public NfcScanClickListener(BookingActiveNfcActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        var self = activity;

        var ticketView = new BookingTicketView(self, self.booking, false);
        ticketView.showLeaveQueueDialog(view);
    }
}
