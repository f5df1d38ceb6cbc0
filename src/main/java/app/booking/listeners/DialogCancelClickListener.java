/*
 * Cancels the AlertDialog it was built with; BookingAddClickListener attaches it to the
 * split-booking dialog's cancel button.
 */
package app.booking.listeners;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener
{
    private final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.dialog.cancel();
    }
}
