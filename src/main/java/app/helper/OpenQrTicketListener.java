/*
 * Click listener for the turn-on-NFC prompt's decline button. Instead of enabling NFC, it opens
 * the QR ticket screen for the ticket view's booking, passing the booking id under the "booking01"
 * extra. It then cancels the prompt.
 */
package app.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity;

public final class OpenQrTicketListener
implements View.OnClickListener {
    public final AlertDialog dialog;
    public final BookingTicketView ticketView;

    public OpenQrTicketListener(BookingTicketView ticketView, AlertDialog alertDialog) {
        this.ticketView = ticketView;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.ticketView.context, BookingActiveQrActivity.class);
        intent.putExtra("booking01", this.ticketView.booking.getId());
        this.ticketView.context.startActivity(intent);
        this.dialog.cancel();
    }
}
