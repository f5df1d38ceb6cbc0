package com.jallazo.gardalandexpress.adapters;

import android.content.DialogInterface;

/**
 * Sottocartella: adapters
 * -----------------------
 * Listener DialogCancelListener: quando l'utente annulla nel dialog, chiude
 * semplicemente il dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialogInterface, int i) {
        // cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs.
        dialogInterface.cancel();
    }
}
