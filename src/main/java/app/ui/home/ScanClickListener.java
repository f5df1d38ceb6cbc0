/*
 * Starts a QR-code scan from TicketAddActivity with the ZXing IntentIntegrator. The scan uses
 * CaptureActivityPortrait with orientation locked, the activity's cameraMessage as prompt, camera
 * index 0 and a beep. The integrator is stored on the activity on each click, replacing any
 * earlier one, and the scan result returns to the activity through the activity-result mechanism.
 */
package app.ui.home;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jallazo.gardalandexpress.ui.CaptureActivityPortrait;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class ScanClickListener implements View.OnClickListener {
    public final TicketAddActivity activity;

    public ScanClickListener(TicketAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        TicketAddActivity activity = this.activity;
        Object obj = IntentIntegrator.PRODUCT_CODE_TYPES;
        activity.scanner = new IntentIntegrator(activity);
        activity.scanner.setOrientationLocked(true);
        activity.scanner.setPrompt(activity.cameraMessage);
        activity.scanner.setCameraId(0);
        activity.scanner.setDesiredBarcodeFormats("QR_CODE");
        activity.scanner.setBeepEnabled(true);
        activity.scanner.setCaptureActivity(CaptureActivityPortrait.class);
        activity.scanner.initiateScan();
    }
}
