/*
 * Click listener that cancels the dialog it was given; BookingTicketView uses it for the
 * leave-queue dialog's No button.
 */
package app.helper;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener
implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
