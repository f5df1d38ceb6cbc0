/*
 * Starts a ZXing QR scan from the QR active-booking screen, configuring a new IntentIntegrator
 * that is stored on the activity's intentIntegrator field.
 */
package app.booking.listeners;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jallazo.gardalandexpress.ui.CaptureActivityPortrait;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity;

public final class QrScanClickListener implements View.OnClickListener
{
    private final BookingActiveQrActivity activity;

    public QrScanClickListener(BookingActiveQrActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        var self = activity;
        // Each click replaces any integrator left on the activity by an earlier scan.
        self.intentIntegrator = new IntentIntegrator(self);
        self.intentIntegrator.setOrientationLocked(true);
        self.intentIntegrator.setPrompt(self.cameraMessage);
        self.intentIntegrator.setCameraId(0);
        // Only QR codes are accepted, no beep plays, and the capture screen is
        // CaptureActivityPortrait with orientation locked.
        self.intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
        self.intentIntegrator.setBeepEnabled(false);
        self.intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
        self.intentIntegrator.initiateScan();
    }
}
