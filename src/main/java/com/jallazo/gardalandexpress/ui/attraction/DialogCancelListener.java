/*
 * Cancels the given AlertDialog when clicked; onRequestPermissionsResult attaches it to the button
 * of its permission-denied dialog.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener
{
    public final AlertDialog dialog;

    public DialogCancelListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
