/*
 * Builds the detail screen from the booking looked up by the intent's id, then wires the
 * leave-queue button and lists the AppState passes that AttractionFilter of kind 4 accepts, sorted
 * by customer name. Back either goes back normally or, when the screen was opened from a push,
 * restarts the tab screen on its booking list in a fresh task.
 */
package com.jallazo.gardalandexpress.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.MixedItemAdapter;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.booking.listeners.BookingDetailClickListener;
import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.BookingTicketView;
import app.helper.LocalizedStrings;
import app.state.AppState;
import base.BaseActivity;

/**
 * One booking (extra booking01): its ride and state, the passes it holds, and leaving the queue.
 * booking03 says it was opened from outside the app (a push), so back goes to the bookings tab.
 */
public class BookingDetailActivity extends BaseActivity {
    public Booking booking;
    public boolean fromNotification;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        // A missing extra gives id 0; when no booking is found, the else branch hides the leave
        // button and the header and pass list stay unfilled.
        booking = BookingHelper.findBooking(getIntent().getIntExtra("booking01", 0));
        fromNotification = getIntent().getBooleanExtra("booking03", false);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The action bar can be null when the theme provides none; the up arrow shown here is
        // routed to onBackPressed by onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Button getOutButton = findViewById(R.id.getOutButton);
        getOutButton.setText(new LocalizedStrings(this).get("waitingtimes", "btnGetOut"));
        if (booking != null) {
            new BookingTicketView(this, booking, false).bindHeader((LinearLayout) findViewById(R.id.ticketHeader));
            getOutButton.setOnClickListener(new BookingDetailClickListener(this));
            // The leave button shows only for a booking with status 0 that is not a time-table
            // booking; any other status hides it.
            getOutButton.setVisibility(booking.getStatus() == 0 && !booking.isTimeTable() ? View.VISIBLE : View.GONE);
            // Sorting by customer name groups each customer's passes together in the list.
            List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions().stream()
                    .filter(new AttractionFilter(this, 4))
                    .sorted(Comparator.comparing(Subscription::getCustomerName))
                    .collect(Collectors.toList());
            ListView subscriptionList = findViewById(R.id.subscriptionList);
            subscriptionList.setAdapter(new MixedItemAdapter(this, subscriptions));
            AppUtils.setListViewHeight(subscriptionList);
        } else {
            getOutButton.setVisibility(View.GONE);
        }
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The super result is still returned, so the home press is passed on after the back
        // handling has run.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        if (fromNotification) {
            Intent intent = new Intent(this, TabBarActivity.class);
            intent.putExtra("main01", "booking_list");
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so pressing back on the tab
            // screen cannot return to this detail screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }
}
