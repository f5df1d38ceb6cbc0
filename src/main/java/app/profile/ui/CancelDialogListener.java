/*
 * Cancels the AlertDialog given at construction whenever the view it is attached to is clicked.
 */
package app.profile.ui;

import android.app.AlertDialog;
import android.view.View;

public class CancelDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public CancelDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.cancel();

    }
}
