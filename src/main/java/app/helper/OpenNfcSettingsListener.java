/*
 * Click listener for the turn-on-NFC prompt's accept button. It opens the system NFC settings
 * screen through the ticket view's context and then cancels the prompt, which stays closed when
 * the user returns.
 */
package app.helper;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

public final class OpenNfcSettingsListener
implements View.OnClickListener {
    public final AlertDialog dialog;
    public final BookingTicketView ticketView;

    public OpenNfcSettingsListener(BookingTicketView ticketView, AlertDialog alertDialog) {
        this.ticketView = ticketView;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.NFC_SETTINGS");
        this.ticketView.context.startActivity(intent);
        this.dialog.cancel();
    }
}
