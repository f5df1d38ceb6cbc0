/*
 * Closes the dialog it was built with when the bound view is clicked; AddNameClickListener uses it
 * for the Cancel button.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view0) {
        this.dialog.cancel();
    }
}
