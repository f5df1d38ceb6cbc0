/*
 * Cancels the AlertDialog passed to the constructor whenever the view this listener is attached to
 * is clicked.
 */
package com.jallazo.gardalandexpress.ui.ticket;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View it) {
        dialog.cancel();
    }
}
