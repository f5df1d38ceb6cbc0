/*
 * Shows an active booking and waits for the visitor to hold an NFC tag to the device, then sends
 * the tag's identifier to the booking validation service. onCreate loads the booking named in the
 * intent, fills the localized labels, binds the ticket header and the filtered subscription list,
 * and turns on reader mode with this activity as the callback. onTagDiscovered then runs once for
 * each tag. An NfcV tag is turned into a hex code and posted with the booking id, verification
 * code and the user id from the stored JWT. Any other tag raises the localized NFC error dialog,
 * and the service response goes to an ActivityCallback.
 */
package com.jallazo.gardalandexpress.ui.booking;

import app.booking.listeners.ActivityCallback;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.auth0.android.jwt.JWT;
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
import app.booking.listeners.NfcScanClickListener;
import app.booking.listeners.NfcToQrClickListener;
import network.ServiceFactory;
import app.state.AppState;

public class BookingActiveNfcActivity extends BaseActivity implements NfcAdapter.ReaderCallback {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Stays null on devices without NFC. Every later use checks for that except onTagDiscovered,
     * which can only run once reader mode has been enabled on a non-null adapter.
     */
    public NfcAdapter nfcAdapter;
    public Vibrator vibrator;
    public ProgressBar progressBar;
    /**
     * Looked up from the intent's booking id and may stay null; in that case onTagDiscovered sends
     * nothing.
     */
    public Booking booking;
    public Button getOutButton;
    public ListView subscriptionList;
    /**
     * Filled in onCreate from the dialog strings and shown by onTagDiscovered for tags that are
     * not NfcV.
     */
    public String nfcErrorMessage = "";
    public String dateLabel = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_nfc);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an adapter onCreate returns here, so on such devices no booking, labels,
        // listeners or subscription list are set up.
        if (nfcAdapter == null) { return; }

        Bundle options = new Bundle();
        // Asks the platform to check every 250 ms whether a tag is still in the field.
        options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);
        // Reader mode listens for every tag technology with platform sounds off, and it delivers
        // tags to onTagDiscovered on a binder thread.
        nfcAdapter.enableReaderMode(this, this, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE | NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, options);

        Intent parameters = getIntent();
        if (parameters != null) {
            // The booking id arrives as the "booking01" extra, with 0 when the extra is absent.
            int bookingId = parameters.getIntExtra("booking01", 0);
            booking = BookingHelper.findBooking(bookingId);
        }

        subscriptionList = (ListView) findViewById(R.id.subscriptionList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TextView textCallNow = (TextView) findViewById(R.id.textCallNow);
        TextView textPeopleQueue = (TextView) findViewById(R.id.textPeopleQueue);
        TextView textDevice = (TextView) findViewById(R.id.textDevice);
        TextView textOr = (TextView) findViewById(R.id.textOr);
        TextView textQr = (TextView) findViewById(R.id.textQr);
        getOutButton = (Button) findViewById(R.id.getOutButton);

        LocalizedStrings localizedStrings = new LocalizedStrings(BookingActiveNfcActivity.this);
        // Each label is set in its own try, so a missing string or view leaves only that label at
        // its layout default.
        try { textCallNow.setText(localizedStrings.get("waitingtimes", "lblYourTurn")); } catch (Exception ignored) { }
        try { textPeopleQueue.setText(localizedStrings.get("waitingtimes", "lblPeopleQueue")); } catch (Exception ignored) {}
        try { textDevice.setText(localizedStrings.get("waitingtimes", "lblPlaceDevice")); } catch (Exception ignored) {}
        try { textOr.setText(localizedStrings.get("waitingtimes", "lblOr")); } catch (Exception ignored) {}
        try { textQr.setText(localizedStrings.get("waitingtimes", "lblScanQR")); } catch (Exception ignored) {}
        try { getOutButton.setText(localizedStrings.get("waitingtimes", "btnGetOut")); } catch (Exception ignored) { }

        dateLabel = localizedStrings.get("waitingtimes", "lblDate");
        nfcErrorMessage = localizedStrings.get("dialog", "lblErrorNfc");

        TextView dateCall = (TextView) findViewById(R.id.dateCall);
        // A null booking throws here and is swallowed. The date line then stays empty and the
        // get-out button stays visible.
        try {
            String dateStr = AppUtils.formatTime(booking.getEstimatedCall());
            dateCall.setText(AppUtils.format(dateLabel, new String[]{dateStr}));

            if (booking.isTimeTable())
                getOutButton.setVisibility(View.GONE);

        } catch (Exception ignored) {}

        BookingTicketView ticketView = new BookingTicketView(this, booking, false);
        ticketView.bindHeader((LinearLayout) findViewById(R.id.ticketHeader));

        LinearLayout layoutQr = (LinearLayout) findViewById(R.id.layoutQr);
        if (layoutQr != null) {
            layoutQr.setOnClickListener(new NfcToQrClickListener(this));
        }

        // This is the same view as getOutButton, so tapping get-out runs NfcScanClickListener.
        Button buttonScan = findViewById(R.id.getOutButton);
        buttonScan.setOnClickListener(new NfcScanClickListener(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions();
        // Subscriptions pass through AttractionFilter and are ordered by customer name. If none
        // are left, the list gets no adapter and stays empty.
        if (subscriptions != null && subscriptions.size() > 0){
            List<Subscription> userSubscriptions = subscriptions.stream()
                    .filter(new AttractionFilter(BookingActiveNfcActivity.this, 1))
                    .sorted(Comparator.comparing(Subscription::getCustomerName))
                    .collect(Collectors.toList());

            if (userSubscriptions != null && userSubscriptions.size() > 0) {
                MixedItemAdapter adapter = new MixedItemAdapter(this, userSubscriptions);
                subscriptionList.setAdapter(adapter);
            }
        }

        // Hidden at first, and raised above its siblings so it draws over the list whenever it is
        // shown.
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

    @Override
    public final void onPause() {
        super.onPause();
        // Both lifecycle hooks guard against the null adapter of devices without NFC.
        if (nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onTagDiscovered(Tag tag) {
        // Tells the platform to ignore this same tag for 1500 ms after it leaves the field, so one
        // tap is not reported again while the tag lingers.
        nfcAdapter.ignore(tag, 1500, null, null);
        NfcV nfcv = NfcV.get(tag);

        if (nfcv != null) {
            // VibrationEffect exists only from API 26, so older devices get no haptic feedback.
            // Calling cancel first stops any vibration that is still running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    VibrationEffect effect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.cancel();
                    vibrator.vibrate(effect);
                }
                catch (Exception ignored) {}
            }

            byte[] id = nfcv.getTag().getId();
            final char[] hexArray = "0123456789abcdef".toCharArray();

            char[] hexChars = new char[id.length * 2];

            // Tag id as lowercase hex, last byte first
            for (int j = id.length - 1; j >= 0; j--) {
                // Masking with 0xFF turns the signed byte into 0–255 before it is split into two
                // nibbles. Example: for id {0x01, 0xAB}, j=1 writes 'a','b' at offsets 0–1, then
                // j=0 writes '0','1' at offsets 2–3, so mediaCode is "ab01".
                int v = id[j] & 0xFF;
                int offset = (id.length - 1 - j) * 2;
                hexChars[offset] = hexArray[v >>> 4];
                hexChars[offset + 1] = hexArray[v & 0x0F];
            }

            String mediaCode = new String(hexChars);
            String userId = "";

            try {
                // The user id is the name identifier claim of the stored token. A missing or
                // malformed token leaves userId empty.
                JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
                userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
            }
            catch (Exception ignored) {}

            // Without a user id or a booking, the tag is dropped and no message is shown.
            if (userId == "" || booking == null) return;

            BookingTagRequest tagRequest = new BookingTagRequest();
            tagRequest.setId(booking.getId());
            tagRequest.setVerificationCode(booking.getVerificationCode());
            tagRequest.setUserId(userId);
            tagRequest.setTagId(mediaCode);
            // Type "T" marks a tag scan; the QR screen sends "Q" through the same validate call.
            tagRequest.setType("T");

            BookingService bookingService = ServiceFactory.create(BookingService.class);

            // Retrofit's enqueue runs the request off this thread, and ActivityCallback receives
            // the scanned code along with the response.
            bookingService.validate(tagRequest).enqueue(new ActivityCallback(
                    BookingActiveNfcActivity.this, mediaCode));
        }
        else {
            try {
                // Tags without NfcV get the localized NFC error, on the UI thread, since the reader
                // calls back on a binder thread. showError falls back to the generic message when
                // that string is empty.
                runOnUiThread(() -> showError(nfcErrorMessage));
            }
            catch (Exception ignored) { }
        }
    }

    /**
     * Called on the UI thread. Any failure while building or showing the dialog is swallowed, so
     * no dialog appears in that case.
     */
    public final void showError(String error) {
        try {
            LocalizedStrings localizedStrings = new LocalizedStrings(BookingActiveNfcActivity.this);
            String title = localizedStrings.get("dialog", "lblTitleGenericError");
            String message = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
            String buttonCancel = localizedStrings.get("dialog", "btnCancel");

            if (error.equals(""))
                error = message;

            AppUtils.buildDialog(BookingActiveNfcActivity.this, title, error, "", buttonCancel).create().show();
        }
        catch (Exception ignored) { }
    }
}
