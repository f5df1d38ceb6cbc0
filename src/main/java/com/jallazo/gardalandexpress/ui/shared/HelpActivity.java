package com.jallazo.gardalandexpress.ui.shared;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import app.helper.LocalizedStrings;

/**
 * Actività che mostra il video di aiuto
 */
public class HelpActivity extends BaseActivity {

    /**
     * Sets up the help screen with localized labels, the help video page in a WebView, and a
     * toolbar with an up button.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131492917);

        TextView lblTitle = this.findViewById(2131297344);
        TextView lblSubtitle1 = this.findViewById(2131297286);
        TextView lblSubtitle2 = this.findViewById(2131297287);

        // Se ci sono dei problemi nel recupero di una stringa, resta
        // il testo predefinito della vista
        LocalizedStrings resources = new LocalizedStrings(this);

        try {
            lblTitle.setText(resources.get("help","lblTitle"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            lblSubtitle1.setText(resources.get("help","lblContent1"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            lblSubtitle2.setText(resources.get("help","lblContent2"));
        }catch (Exception e){
            // comportamenti di default
        }

        // viene letto l'url del video dalle stringhe localizzate
        String urlVideo = resources.get("help","urlVideoAndroid");

        // assegno l'url al webview per visualizzare con il player il video esplicativo
        WebView videoWebView = this.findViewById(2131297376);
        videoWebView.loadUrl(urlVideo);
        WebSettings settings = videoWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Mixed content is blocked explicitly only below API 33 (TIRAMISU); from that level on,
        // the WebView keeps its own setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        Toolbar toolbar = this.findViewById(2131296932);
        this.setSupportActionBar(toolbar);

        // The action bar exists only if setSupportActionBar accepted the toolbar, so every call on
        // it is guarded.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar's up arrow (android.R.id.home) acts like back; the item is still passed to
        // super afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
