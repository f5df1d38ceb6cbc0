/*
 * Confirm button of a notifications prompt: it asks the system for POST_NOTIFICATIONS on behalf of
 * the detail activity, then closes the prompt.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class NotificationPermissionClickListener implements View.OnClickListener {
    public final AttractionDetailActivity activity;
    public final AlertDialog dialog;

    public NotificationPermissionClickListener(
            AttractionDetailActivity activity,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int defaultIndex = AttractionDetailActivity.DEFAULT_INDEX;
        // The request is asynchronous. Its answer reaches the activity's
        // onRequestPermissionsResult under request code 11, so the dialog is cancelled without
        // waiting for it.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                11
        );

        this.dialog.cancel();
    }
}
