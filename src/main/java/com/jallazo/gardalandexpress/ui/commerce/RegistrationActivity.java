/*
 * Shows a card registration form: it binds the title, card number, expiry and CVV fields and
 * attaches listeners to the remember-card text and the confirm button.
 */
package com.jallazo.gardalandexpress.ui.commerce;

import base.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import listeners.DoNothingClickListener;
import listeners.NoOpClickListener;

public class RegistrationActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492925);
        TextView titleText = (TextView) findViewById(2131296769);
        TextView subtitleText = (TextView) findViewById(2131296767);
        TextView cardLabelText = (TextView) findViewById(2131296745);
        TextView rememberCardText = (TextView) findViewById(2131296752);
        EditText cardNumberEdit = (EditText) findViewById(2131297293);
        EditText expirationEdit = (EditText) findViewById(2131297322);
        EditText cvvEdit = (EditText) findViewById(2131297323);
        Button confirmButton = (Button) findViewById(2131296413);
        rememberCardText.setOnClickListener(new DoNothingClickListener());
        confirmButton.setOnClickListener(new NoOpClickListener());
    }

    /**
     * Casts the clicked view to CheckBox, so it works only for CheckBox views and throws
     * ClassCastException for any other view.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
    }
}
