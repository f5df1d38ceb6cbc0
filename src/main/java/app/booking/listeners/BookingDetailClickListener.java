/*
 * Opens the leave-queue dialog for the booking shown in BookingDetailActivity by wrapping the
 * activity's booking in a BookingTicketView and passing it the clicked view.
 */
package app.booking.listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingDetailActivity;

import app.helper.BookingTicketView;

public final class BookingDetailClickListener implements View.OnClickListener
{
    private final BookingDetailActivity activity;

    public BookingDetailClickListener(BookingDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        var self = activity;

        var ticketView = new BookingTicketView(self, self.booking, false);
        ticketView.showLeaveQueueDialog(view);
    }
}
