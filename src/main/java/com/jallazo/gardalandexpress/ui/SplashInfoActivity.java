/*
 * Full-screen notice shown when startup cannot go on, with the message chosen by the integer extra
 * splash01: 1 for no network, 2 for an update prompt whose texts and link come from
 * LocalizedStrings, 3 for an unexpected error whose detail is the string extra splash02, and any
 * other value for a bare error. Each view change sits in its own try block, so a missing view
 * skips only that change.
 */
package com.jallazo.gardalandexpress.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;

import base.BaseActivity;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.listener.UrlClickListener;

public class SplashInfoActivity extends BaseActivity {

    @Override
    public final void onBackPressed() {
        finishAffinity();
        finishAndRemoveTask();
        System.exit(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_info);

        Intent intent = getIntent();
        // A missing intent or a missing splash01 extra leaves 0, which selects the default case.
        int splash01 = 0;
        String splash02 = "";
        if (intent != null) {
            splash01 = intent.getIntExtra("splash01", 0);
            splash02 = AppUtils.nullToEmpty(intent.getStringExtra("splash02"));
        }

        switch (splash01) {
            case 1:

                // control
                TextView textViewTitle = findViewById(R.id.textViewSplashInfoTitle);
                TextView textViewText = findViewById(R.id.textViewSplashInfoMessage);
                TextView textViewText2 = findViewById(R.id.textViewSplashInfoRestart);

                // network
                try {
                    // Fixed English text here, unlike case 2; the middle message view is hidden.
                    textViewTitle.setText("Mobile network not available.");
                    textViewTitle.setVisibility(View.VISIBLE);
                } catch (Exception x) { }
                try {
                    textViewText.setVisibility(View.GONE);
                } catch (Exception xx) { }
                try {
                    textViewText2.setText("Please check wireless and network settings and then restart the App.");
                    textViewText2.setVisibility(View.VISIBLE);
                } catch (Exception xxx) { }
                break;
            case 2:

                // control
                TextView textViewTitle2 = findViewById(R.id.textViewSplashInfoTitle);
                TextView textViewText3 = findViewById(R.id.textViewSplashInfoMessage);
                TextView textViewText4 = findViewById(R.id.textViewSplashInfoRestart);
                Button buttonInstallNewVersion = findViewById(R.id.buttonInstallNewVersion);
                LocalizedStrings local2 = new LocalizedStrings(this);

                // app
                try {
                    textViewTitle2.setText(local2.get("update","lblTitleUpdate"));
                    textViewTitle2.setVisibility(View.VISIBLE);
                } catch (Exception x) { }
                try {
                    textViewText3.setVisibility(View.GONE);
                } catch (Exception xx) { }
                try {
                    textViewText4.setText(local2.get("update","lblTextUpdate"));
                    textViewText4.setVisibility(View.VISIBLE);
                } catch (Exception xx) { }
                try {
                    buttonInstallNewVersion.setText(local2.get("update","btnUpdate"));
                    buttonInstallNewVersion.setVisibility(View.VISIBLE);
                } catch (Exception xxx) { }

                // The button gets a click listener only when the localized link is non-empty;
                // otherwise this code leaves it visible without one.
                String newAppVersionUrl = AppUtils.nullToEmpty(local2.get("update","linkAndroidUpdate"));
                if (!newAppVersionUrl.equals("")) {
                    buttonInstallNewVersion.setOnClickListener(new UrlClickListener(SplashInfoActivity.this, newAppVersionUrl));
                }
                break;
            case 3:

                // control
                TextView textViewTitle3 = findViewById(R.id.textViewSplashInfoTitle);
                TextView textViewText5 = findViewById(R.id.textViewSplashInfoMessage);
                TextView textViewText6 = findViewById(R.id.textViewSplashInfoRestart);

                // app
                try {
                    textViewTitle3.setText("Unexpected error");
                    textViewTitle3.setVisibility(View.VISIBLE);
                } catch (Exception x) { }
                try {
                    // Shows splash02 as given, which is an empty string when the extra was absent.
                    textViewText5.setText(splash02);
                    textViewText5.setVisibility(View.VISIBLE);
                } catch (Exception xx) { }
                try {
                    textViewText6.setText("Please try to restart app.");
                    textViewText6.setVisibility(View.VISIBLE);
                } catch (Exception xxx) { }
                break;
            default:

                // control
                TextView textViewTitle4 = findViewById(R.id.textViewSplashInfoTitle);
                TextView textViewText8 = findViewById(R.id.textViewSplashInfoRestart);

                // app
                try {
                    textViewTitle4.setText("Unexpected error");
                    textViewTitle4.setVisibility(View.VISIBLE);
                } catch (Exception x) { }
                try {
                    textViewText8.setText("Please try to restart app.");
                    textViewText8.setVisibility(View.VISIBLE);
                } catch (Exception xxx) { }
                break;
        }


    }
}
