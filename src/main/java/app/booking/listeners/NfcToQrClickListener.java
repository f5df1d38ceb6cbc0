/*
 * Switches from the NFC active-booking screen to BookingActiveQrActivity, passing the current
 * booking's id under the extra key booking01.
 */
package app.booking.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity;

public final class NfcToQrClickListener implements View.OnClickListener
{
    private final BookingActiveNfcActivity activity;

    public NfcToQrClickListener(BookingActiveNfcActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        var self = activity;

        try
        {
            Intent intent = new Intent(self, BookingActiveQrActivity.class);
            intent.putExtra("booking01", self.booking.getId());
            self.startActivity(intent);
        }
        catch (Exception exc)
        {
            // Any exception from building or starting the intent, such as one from a null booking,
            // is recorded to Crashlytics instead of propagating, so the click has no visible
            // effect.
            FirebaseCrashlytics.getInstance().recordException(exc);
        }
    }
}
