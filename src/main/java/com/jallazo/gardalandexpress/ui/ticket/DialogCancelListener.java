package com.jallazo.gardalandexpress.ui.ticket;

import android.app.AlertDialog;
import android.view.View;

/**
 * Chiude il dialog al clic su annulla
 */
public final class DialogCancelListener implements View.OnClickListener {
    /**
     * Dialog da chiudere
     */
    public final AlertDialog dialog;

    /**
     * Costruttore
     * @param dialog dialog da chiudere
     */
    public DialogCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel(), unlike dismiss(), also fires the dialog's OnCancelListener if one is set.
        dialog.cancel();
    }
}
