package com.jallazo.gardalandexpress.ui;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The barcode scan screen, held in portrait (see the manifest).
 */
public class CaptureActivityPortrait extends CaptureActivity {
}
