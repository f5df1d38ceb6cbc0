/*
 * Starts TicketAddActivity from the booking-add screen. It passes the value
 * attractionDetailActivity under the extra key origin01 so the ticket screen receives where it was
 * opened from.
 */
package app.booking.listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class BookingToTicketClickListener implements View.OnClickListener
{
    private final BookingAddActivity activity;

    public BookingToTicketClickListener(BookingAddActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        var self = activity;
        var intent = new Intent(self, TicketAddActivity.class);
        intent.putExtra("origin01", "attractionDetailActivity");
        self.startActivity(intent);
    }
}
