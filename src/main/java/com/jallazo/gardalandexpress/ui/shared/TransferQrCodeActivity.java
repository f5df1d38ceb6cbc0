package com.jallazo.gardalandexpress.ui.shared;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import base.BaseActivity;
import app.state.AppState;
import listeners.BackHomeClickListener;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;

/**
 * Activity che mostra il QrCode per il trasferimento dei biglietti
 */
public class TransferQrCodeActivity extends BaseActivity {

    /**
     * Progress bar
     */
    public ProgressBar progressBar;

    /**
     * Transfer code
     */
    public String transferData = "";

    /**
     * Back does not return to the previous screen. It clears the session id and language code in
     * AppState and opens the home screen.
     */
    @Override
    public final void onBackPressed() {
        this.progressBar.setVisibility(View.VISIBLE);

        AppState appState = AppState.INSTANCE;

        // Reset dei valori
        appState.sessionId = "";
        appState.languageCode = "";
        TabBarActivity.openHome(this);

        // The bar is shown and hidden within the same synchronous call, around openHome.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131492935);

        // Recupera i dati della stringa di trasferimento dall'intent
        Intent intent = getIntent();

        // orEmpty keeps transferData non-null when the "transfer01" extra is missing.
        if (intent != null) {
            // Dati di trasferimento
            this.transferData = AppUtils.nullToEmpty(intent.getStringExtra("transfer01"));
        }

        // Progress bar
        this.progressBar = this.findViewById(2131296853);

        // Intestazioni
        TextView lblTitle = this.findViewById(2131297344);
        TextView lblSubtitle = this.findViewById(2131297341);

        // Pulsanti
        Button btnGoBack = this.findViewById(2131296421);

        // Se ci sono dei problemi nel recupero di una stringa, resta
        // il testo predefinito della vista
        LocalizedStrings resources = new LocalizedStrings(this);

        try {
            lblTitle.setText(resources.get("ticket","lblQrCodeTitle"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            lblSubtitle.setText(resources.get("ticket","lblQrCodeSubtitle"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            btnGoBack.setText(resources.get("ticket","btBackHome"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        // Clic sul pulsante
        btnGoBack.setOnClickListener(new BackHomeClickListener(this));

        // Genera il qrcode path per il transfer

        String myString = this.transferData;
        ImageView qrCodeImage = this.findViewById(2131296692);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // The matrix is requested at 400x400, but the real size is read back from it below
            // rather than assumed.
            BitMatrix bitMatrix = writer.encode(myString, BarcodeFormat.QR_CODE, 400, 400);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            int color;
            for(int y = 0; y < height; ++y) {
                // Pixels are stored row by row, so pixel (x, y) is at y * width + x. This matches
                // the stride passed to setPixels. Example: width 400, (3, 2) gives index 803.
                int offset = y * width;

                for(int x = 0; x < width; ++x) {
                    if (bitMatrix.get(x, y)) {
                        // 0xFF000000 in ARGB, which is opaque black for set modules.
                        color = -16777216;
                    }else {
                        // 0xFFFFFFFF, which is opaque white for the background.
                        color = -1;
                    }

                    pixels[offset + x] = color;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // porto la progress bar in primo piano
        this.progressBar.bringToFront();

        // evito gli screenshot
        Window w = this.getWindow();
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays, because the
        // QR shown here carries the transfer data.
        w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /* Funzione e costanti ausiliarie */

    public static final int DEFAULT_CODE = 0;
}
