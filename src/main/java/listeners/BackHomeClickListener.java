/*
 * Forwards the click to the screen's own back handling, so this button and the back key leave the
 * transfer QR screen the same way.
 */
package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.shared.TransferQrCodeActivity;

/**
 * The transfer QR screen's button: back home, as the back key does there.
 */
public final class BackHomeClickListener implements View.OnClickListener {
    public final TransferQrCodeActivity activity;

    public BackHomeClickListener(TransferQrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
