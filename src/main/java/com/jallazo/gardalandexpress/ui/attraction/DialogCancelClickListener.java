/*
 * Cancels the held AlertDialog on click, so any OnCancelListener on the dialog runs before it
 * closes.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
