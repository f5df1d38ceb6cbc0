package atd.e;

import android.content.DialogInterface;

/**
 * Owns a dialog and is told when the dialog is dismissed.
 */
public interface DialogController {

    void onDialogDismissed(DialogInterface dialog);

    /**
     * Forwards to the controller; a null controller throws NullPointerException.
     */
    static void handleDismiss(DialogController controller, DialogInterface dialog) {
        controller.onDialogDismissed(dialog);
    }
}
