/*
 * Opens the transfer-selection screen with an explicit intent built from the fragment's context
 * and started through the fragment.
 */
package app.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.shared.TransferSelectionActivity;

public final class OpenTransferClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public OpenTransferClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View v) {
        // Requires the fragment to be attached, since getContext returns null when it is detached.
        Context context = fragment.getContext();
        Intent intent = new Intent(context, TransferSelectionActivity.class);
        fragment.startActivity(intent);
    }
}
