/*
 * Switches from the QR active-booking screen to BookingActiveNfcActivity, passing the current
 * booking's id under the extra key booking01. Exceptions from building or starting the intent are
 * not caught here.
 */
package app.booking.listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity;

public final class QrToNfcClickListener implements View.OnClickListener
{
    private final BookingActiveQrActivity activity;

    public QrToNfcClickListener(BookingActiveQrActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        var self = activity;

        Intent intent = new Intent(self, BookingActiveNfcActivity.class);
        intent.putExtra("booking01", self.booking.getId());
        self.startActivity(intent);
    }
}
