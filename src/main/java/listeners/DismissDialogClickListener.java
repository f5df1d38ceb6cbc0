package listeners;

import android.app.AlertDialog;
import android.view.View;

// Closes dialog when button is clicked
public final class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    // Called when the button is clicked
    public void onClick(View v) {
        // Close the dialog
        final AlertDialog currentDialog = this.dialog;
        // cancel() also fires any cancel listener set on the dialog, unlike dismiss().
        currentDialog.cancel();
    }

}
