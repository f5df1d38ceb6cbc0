/*
 * Shows an active booking and lets the visitor scan a QR code with the ZXing scanner, then sends
 * the scanned text to the booking validation service. onCreate loads the booking named in the
 * intent and fills the localized labels. It shows the NFC option only when the device has NFC
 * switched on, and it wires the scan, switch-to-NFC and get-out controls to their listeners. The
 * scan result comes back through onActivityResult, which posts it as a type "Q" request with the
 * booking id, verification code and JWT user id. The response goes to an ActivityCallback.
 */
package com.jallazo.gardalandexpress.ui.booking;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.auth0.android.jwt.JWT;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.MixedItemAdapter;
import com.jallazo.gardalandexpress.api.BookingService;
import com.jallazo.gardalandexpress.dto.booking.BookingTagRequest;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import base.BaseActivity;
import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.BookingTicketView;
import app.helper.LocalizedStrings;
import app.booking.listeners.ActivityCallback;
import app.booking.listeners.QrScanClickListener;
import app.booking.listeners.QrScanLaunchListener;
import app.booking.listeners.QrToNfcClickListener;
import network.ServiceFactory;
import app.state.AppState;

public class BookingActiveQrActivity extends BaseActivity {
    public ProgressBar progressBar;
    public Booking booking;
    public Button getOutButton;
    public String dateLabel = "";
    public String cameraMessage = "";
    public IntentIntegrator intentIntegrator;
    public ListView subscriptionList;

    /**
     * Static, so it takes the activity explicitly. An empty error falls back to the generic
     * add-ticket message. Nothing here is caught, so a failure while building the dialog reaches
     * the caller.
     */
    public static void showError(BookingActiveQrActivity bookingActiveQrActivity, String error) {
        LocalizedStrings localizedStrings = new LocalizedStrings(bookingActiveQrActivity);
        String title = localizedStrings.get("dialog", "lblTitleGenericError");
        String message = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String buttonCancel = localizedStrings.get("dialog", "btnCancel");

        if (error.equals(""))
            error = message;

        AppUtils.buildDialog(bookingActiveQrActivity, title, error, "", buttonCancel).create().show();

    }

    @Override
    public final void onActivityResult(int receivedRequestCode, int resultCode, Intent results) {
        // parseActivityResult returns null when the request code is not the ZXing scan request, so
        // those results fall through to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(receivedRequestCode, resultCode, results);

        if (result != null) {
            // Null contents means the scan was cancelled; nothing is sent and no message is shown.
            if (result.getContents() != null) {
                String mediaCode = result.getContents().toString();
                String userId = "";

                try {
                    JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
                    userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
                }
                catch (Exception ignored) {}

                // Nothing is sent unless the token yields a user id and a booking is loaded.
                if (userId == "" || booking == null) return;

                BookingTagRequest tagRequest = new BookingTagRequest();
                tagRequest.setId(booking.getId());
                tagRequest.setVerificationCode(booking.getVerificationCode());
                tagRequest.setUserId(userId);
                tagRequest.setTagId(mediaCode);
                // "Q" marks the code as a QR scan for the same validate endpoint that the NFC
                // screen calls with "T".
                tagRequest.setType("Q");

                BookingService bookingService = ServiceFactory.create(BookingService.class);

                bookingService.validate(tagRequest).enqueue(new ActivityCallback(
                        BookingActiveQrActivity.this, mediaCode));
            }
        }
        else {
            super.onActivityResult(receivedRequestCode, resultCode, results);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_qr);

        Intent parameters = getIntent();
        if (parameters != null) {
            // The booking id arrives as the "booking01" extra, with 0 when the extra is absent.
            int bookingId = parameters.getIntExtra("booking01", 0);
            booking = BookingHelper.findBooking(bookingId);
        }

        subscriptionList = (ListView) findViewById(R.id.subscriptionList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TextView textCallNow = (TextView) findViewById(R.id.textCallNow);
        Button buttonScanQr = (Button) findViewById(R.id.scanButton);
        TextView textPeopleQueue = (TextView) findViewById(R.id.textPeopleQueue);
        TextView textOr = (TextView) findViewById(R.id.textOr);
        TextView textDevice = (TextView) findViewById(R.id.textPlaceDevice);
        getOutButton = (Button) findViewById(R.id.getOutButton);

        LocalizedStrings localizedStrings = new LocalizedStrings(BookingActiveQrActivity.this);
        // Each label is set in its own try, so one missing string or view does not stop the rest.
        try { textCallNow.setText(localizedStrings.get("waitingtimes", "lblYourTurn")); } catch (Exception ignored) {}
        try { buttonScanQr.setText(localizedStrings.get("waitingtimes", "lblScanQR")); } catch (Exception ignored) {}
        try { textOr.setText(localizedStrings.get("waitingtimes", "lblOr")); } catch (Exception ignored) {}
        try { textDevice.setText(localizedStrings.get("waitingtimes", "lblPlaceDevice")); } catch (Exception ignored) {}
        try { textPeopleQueue.setText(localizedStrings.get("waitingtimes", "lblPeopleQueue")); } catch (Exception ignored) {  }
        try { getOutButton.setText(localizedStrings.get("waitingtimes", "btnGetOut")); } catch (Exception ignored) { }

        dateLabel = localizedStrings.get("waitingtimes", "lblDate");
        cameraMessage = localizedStrings.get("ticket", "lblCameraMessage");

        TextView dateCall = (TextView) findViewById(R.id.dateCall);

        // This is the same view as textOr, and it is hidden or shown together with the tag layout.
        TextView layoutOr = (TextView) findViewById(R.id.textOr);
        LinearLayout layoutTag = (LinearLayout) findViewById(R.id.layoutTag);

        // A null booking throws inside the try and leaves the date line empty.
        try {
            String dateStr = AppUtils.formatTime(booking.getEstimatedCall());
            dateCall.setText(AppUtils.format(dateLabel, new String[]{dateStr}));
        } catch (Exception ignored) {}

        NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        // The "or" text and the NFC tag option appear only when an adapter exists and NFC is
        // switched on. Otherwise the screen offers the QR scan alone.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            try {
                layoutOr.setVisibility(View.VISIBLE);
                layoutTag.setVisibility(View.VISIBLE);
            }
            catch (Exception ignored) {}
        }
        else {
            try {
                layoutOr.setVisibility(View.GONE);
                layoutTag.setVisibility(View.GONE);
            }
            catch (Exception ignored) {}
        }

        try {
            // Timetable bookings hide the get-out button. The null check keeps a missing booking
            // from reaching isTimeTable.
            if (booking != null && booking.isTimeTable())
                getOutButton.setVisibility(View.GONE);
        }
        catch (Exception ignored) {}

        BookingTicketView ticketView = new BookingTicketView(this, booking, false);
        ticketView.bindHeader((LinearLayout) findViewById(R.id.ticketHeader));

        // This is the same view as buttonScanQr above; the null checks let a layout without these
        // views still load.
        Button buttonScan = (Button) findViewById(R.id.scanButton);
        if (buttonScan != null) {
            buttonScan.setOnClickListener(new QrScanClickListener(this));
        }

        LinearLayout layoutNfc = (LinearLayout) findViewById(R.id.layoutTag);
        if (layoutNfc != null) {
            layoutNfc.setOnClickListener(new QrToNfcClickListener(this));
        }

        Button buttonCancel = findViewById(R.id.getOutButton);
        // This is the get-out button, and its clicks go to QrScanLaunchListener.
        buttonCancel.setOnClickListener(new QrScanLaunchListener(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions();
        if (subscriptions != null && subscriptions.size() > 0){
            // Subscriptions are filtered with AttractionFilter using 2, where the NFC screen uses
            // 1, and are then ordered by customer name. An empty result leaves the list without an
            // adapter.
            List<Subscription> userSubscriptions = subscriptions.stream()
                    .filter(new AttractionFilter(BookingActiveQrActivity.this, 2))
                    .sorted(Comparator.comparing(Subscription::getCustomerName))
                    .collect(Collectors.toList());

            if (userSubscriptions != null && userSubscriptions.size() > 0) {
                MixedItemAdapter adapter = new MixedItemAdapter(this, userSubscriptions);
                subscriptionList.setAdapter(adapter);
            }
        }

        // Hidden at first, and raised above its siblings so it draws over the list when shown
        // later.
        progressBar.setVisibility(View.GONE);
        progressBar.bringToFront();

        AppUtils.setListViewHeight(subscriptionList);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home leaves the screen the way the back key does, and the item is still passed on to
            // the superclass.
            super.onBackPressed();
        }
        
        return super.onOptionsItemSelected(item);
    }
}
