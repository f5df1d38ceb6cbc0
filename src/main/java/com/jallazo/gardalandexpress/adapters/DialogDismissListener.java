/*
 * Lets a view's click cancel the AlertDialog passed to the constructor; the dialog is held only
 * for that call.
 */
package com.jallazo.gardalandexpress.adapters;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
