/*
 * Starts a QR scan through a ZXing IntentIntegrator tied to the fragment. The scan runs in a
 * portrait capture activity with locked orientation, the fragment's prompt text, camera 0, QR
 * codes only and a beep on success.
 */
package app.profile.ui;

import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jallazo.gardalandexpress.ui.CaptureActivityPortrait;

public final class ScanQrClickListener implements android.view.View.OnClickListener {

    public final ProfileFragment fragment;

    public ScanQrClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View v) {
        // A new integrator is created on each click and stored on the fragment, so the settings
        // below apply to this scan only.
        fragment.integrator = IntentIntegrator.forSupportFragment(fragment);
        fragment.integrator.setOrientationLocked(true);
        fragment.integrator.setPrompt(fragment.cameraMessage);
        fragment.integrator.setCameraId(0);  // Use a specific camera of the device
        fragment.integrator.setDesiredBarcodeFormats("QR_CODE");
        fragment.integrator.setBeepEnabled(true);
        fragment.integrator.setCaptureActivity(CaptureActivityPortrait.class);
        // Must come last, because the settings above are read when the scan starts.
        fragment.integrator.initiateScan();
    }
}
