/*
 * Shows a localized generic error title, the reason passed in the intent or a default
 * payment-error text, and a retry button whose listener leads back to the cart.
 */
package com.jallazo.gardalandexpress.ui.commerce;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jallazo.gardalandexpress.R;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import base.BaseActivity;
import listeners.ErrorToCartClickListener;

/**
 * Shown when a payment did not go through: the reason (extra msg) and a button back to the cart.
 */
public class ErrorActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        LocalizedStrings strings = new LocalizedStrings(this);
        ((TextView) findViewById(R.id.lblErrorTitle)).setText(strings.get("dialog", "lblTitleGenericError"));
        String message = AppUtils.nullToEmpty(getIntent().getStringExtra("msg"));
        ((TextView) findViewById(R.id.lblErrorMessage)).setText(message.isEmpty() ? strings.get("commerce", "lblPaymentError") : message);
        Button retry = findViewById(R.id.btnRetry);
        retry.setText(strings.get("commerce", "btnRetry"));
        retry.setOnClickListener(new ErrorToCartClickListener(this));
    }
}
