/*
 * A static screen: the attraction found by the intent's id titles it, localized texts fill the
 * message and the button, and the button restarts the tab screen on its booking list.
 */
package com.jallazo.gardalandexpress.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import app.helper.LocalizedStrings;
import app.state.AppState;
import base.BaseActivity;

/**
 * After a booking's code was accepted and not yet used: tells the visitor to pass the turnstile of
 * the attraction (extra attractionId); the button goes on to the bookings.
 */
public class BookingTurnstileActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_turnstile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        LocalizedStrings strings = new LocalizedStrings(this);
        // A missing extra gives id 0; when no attraction matches, the title is left empty instead
        // of failing.
        Attraction attraction = AppState.findAttractionById(getIntent().getIntExtra("attractionId", 0));
        ((TextView) findViewById(R.id.textTurnstileTitle)).setText(attraction != null ? attraction.getName() : "");
        ((TextView) findViewById(R.id.textTurnstileMessage)).setText(strings.get("waitingtimes", "lblTurnstile"));
        Button done = findViewById(R.id.btnTurnstileDone);
        done.setText(strings.get("waitingtimes", "btnBookings"));
        done.setOnClickListener(v -> {
            Intent intent = new Intent(this, TabBarActivity.class);
            // The main01 extra tells the tab screen to open on the booking list.
            intent.putExtra("main01", "booking_list");
            // Clearing the task means back from the bookings cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
