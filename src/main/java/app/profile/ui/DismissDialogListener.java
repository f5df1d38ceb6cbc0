/*
 * Cancels whichever dialog reports the button click, so one instance can serve any dialog button.
 */
package app.profile.ui;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

    }
}
