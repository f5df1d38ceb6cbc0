/*
 * Lets the user pick which of their subscriptions join the queue for the attraction selected in
 * AppState, then sends the booking request. onCreate resolves the attraction, sets the labels,
 * wires the join and scan-ticket buttons and calls loadSubscriptions. loadSubscriptions filters
 * the subscriptions, groups them under one header row per customer and installs a
 * SubscriptionAdapter. updateViews then shows either that list or the empty message, according to
 * the hasSubscriptions flag that loadSubscriptions sets. addBooking reads the adapter's selected
 * media codes and posts either a plain or a fixed-time booking, and back navigation always starts
 * a new screen through navigateBack.
 */
package com.jallazo.gardalandexpress.ui.booking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.SubscriptionAdapter;
import com.jallazo.gardalandexpress.api.BookingService;
import com.jallazo.gardalandexpress.api.UserService;
import com.jallazo.gardalandexpress.dto.booking.BookingCallRequest;
import com.jallazo.gardalandexpress.dto.booking.CreateBookingRequest;
import com.jallazo.gardalandexpress.dto.user.UserFirebaseTokenRequest;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.attraction.AttractionDetailActivity;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import base.BaseActivity;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.booking.listeners.BookingAddCallback;
import app.booking.listeners.BookingAddClickListener;
import app.booking.listeners.BookingToTicketClickListener;
import network.ServiceFactory;
import retrofit2.Call;
import app.state.AppState;

public class BookingAddActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public Attraction attraction;
    public long timestamp = 0L;
    /**
     * Created only by loadSubscriptions, and only when at least one subscription survives
     * filtering. addBooking reads its selectedMediaCodes, so it needs the adapter to exist.
     */
    public SubscriptionAdapter adapter;
    public ListView subscriptionList;
    public ProgressBar progressBar;
    /**
     * Shown by updateViews when no subscription qualifies.
     */
    public String emptyMessage = "";
    public String noMediaMessage = "";
    /**
     * Set by loadSubscriptions and read by updateViews, so loadSubscriptions has to run first.
     */
    public boolean hasSubscriptions = false;

    /**
     * Static and takes the activity explicitly. It relies on that activity's adapter and
     * attraction already being set.
     */
    public static void addBooking(BookingAddActivity bookingAddActivity, String attractionTime) {
        String userId = "";

        try {
            JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
            userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        }
        catch (Exception ignored) {
        }

        // Without a user id from the token, no request is made and the progress bar is not shown.
        if (userId == "") return;

        bookingAddActivity.progressBar.setVisibility(View.VISIBLE);

        BookingService bookingService = ServiceFactory.create(BookingService.class);
        Call call = null;

        // An empty attractionTime means a plain booking through add; any other value is passed as
        // the call time to addFixed. Both requests carry the same selected media codes, user id
        // and attraction id.
        if (attractionTime.isEmpty()) {
            CreateBookingRequest bookingRequest = new CreateBookingRequest();
            bookingRequest.setMediaCodes(bookingAddActivity.adapter.selectedMediaCodes);
            bookingRequest.setUserId(userId);
            bookingRequest.setAttractionId(bookingAddActivity.attraction.getId());
            call = bookingService.add(bookingRequest);
        }
        else {
            BookingCallRequest bookingCall = new BookingCallRequest();
            bookingCall.setMediaCodes(bookingAddActivity.adapter.selectedMediaCodes);
            bookingCall.setUserId(userId);
            bookingCall.setAttractionId(bookingAddActivity.attraction.getId());
            bookingCall.setCallTime(attractionTime);
            call = bookingService.addFixed(bookingCall);
        }

        // The request runs asynchronously, and its result is handled by BookingAddCallback.
        call.enqueue(new BookingAddCallback(bookingAddActivity, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_add);

        if (getIntent() != null) {
            // The attraction comes from AppState.selectedIndex, not from the intent's extras; the
            // intent only gates the lookup.
            attraction = AppState.findAttractionById(AppState.INSTANCE.selectedIndex);
        }

        subscriptionList = (ListView) findViewById(R.id.bookingSubscriptionList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Visible while the subscriptions load; loadSubscriptions hides it when AppState returns
        // any.
        progressBar.setVisibility(View.VISIBLE);

        TextView textChoose = (TextView) findViewById(R.id.textChoose);
        Button buttonJoin = (Button) findViewById(R.id.joinButton);
        Button buttonScan = (Button) findViewById(R.id.scanTicketButton);
        LocalizedStrings localizedStrings = new LocalizedStrings(this);

        // Each label is set in its own try, so a missing string or view leaves only that label at
        // its default.
        try {
            textChoose.setText(localizedStrings.get("waitingtimes", "lblChoose"));
        }
        catch (Exception ignored) { }

        try {
            buttonJoin.setText(localizedStrings.get("waitingtimes", "btnJoin"));
        }
        catch (Exception ignored) { }

        try {
            buttonScan.setText(localizedStrings.get("ticket", "btnScan"));
        } catch (Exception ignored) {}

        emptyMessage = localizedStrings.get("waitingtimes", "lblMissingSubscriptions");
        localizedStrings.get("waitingtimes", "lblMissingSubscriptions2");
        noMediaMessage = localizedStrings.get("waitingtimes", "lblNoMedia");

        // The buttons and the subscription list are set up only when the attraction was found.
        // Otherwise hasSubscriptions stays false and updateViews shows the empty message with the
        // scan button.
        if (attraction != null) {
            buttonJoin = (Button) findViewById(R.id.joinButton);
            buttonScan = (Button) findViewById(R.id.scanTicketButton);

            buttonJoin.setOnClickListener(new BookingAddClickListener(this));
            buttonScan.setOnClickListener(new BookingToTicketClickListener(this));

            loadSubscriptions();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Runs after loadSubscriptions, so hasSubscriptions already holds its final value.
        updateViews();

        SharedPreferences sharedPrefs = getSharedPreferences("GARDALANDEXPRESS", MODE_PRIVATE);
        String firebaseToken = sharedPrefs.getString("USER_FIREBASE_TOKEN", "");
        // A missing or empty preference becomes "", so the check below only needs isEmpty.
        if (firebaseToken == null || firebaseToken.length() <= 0) {
            firebaseToken = "";
        }

        // The stored Firebase token is sent only when AppState is not marked loggedIn and a token
        // is stored.
        if (!AppState.INSTANCE.loggedIn && !firebaseToken.isEmpty()) {
            // Aggiorna token firebase sul server
            String userId = "";

            try {
                JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
                userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
            }
            catch (Exception ignored) {
            }

            // The update goes out only when the token yields a user id, and its answer is handed
            // to IgnoredAnswerCallback.
            if (userId != "") {
                UserFirebaseTokenRequest firebaseTokenRequest = new UserFirebaseTokenRequest();
                firebaseTokenRequest.setUserId(userId);
                firebaseTokenRequest.setFirebaseToken(firebaseToken);
                UserService userService = ServiceFactory.create(UserService.class);
                userService.updateFirebase(firebaseTokenRequest).enqueue(new callbacks.IgnoredAnswerCallback(21));
            }
        }

        progressBar.bringToFront();
    }

    @Override
    public final void onBackPressed() {
        // Does not call super, so back always opens a screen through navigateBack rather than only
        // finishing this one.
        navigateBack();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateBack();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the screen between the list state and the empty state. A missing view throws, and
     * the exception is swallowed, leaving the remaining visibilities unchanged.
     */
    public final void updateViews() {
        try {
            TextView textChoose = (TextView) findViewById(R.id.textChoose);
            TextView textEmpty = (TextView) findViewById(R.id.textEmpty);
            Button buttonJoin = (Button) findViewById(R.id.joinButton);
            Button buttonScan = (Button) findViewById(R.id.scanTicketButton);
            ListView subscriptionList = (ListView) findViewById(R.id.bookingSubscriptionList);

            // With subscriptions, the heading, list and join button show and the scan button
            // hides. Without them, the empty message and the scan-ticket button show instead.
            if (hasSubscriptions) {
                textChoose.setVisibility(View.VISIBLE);
                subscriptionList.setVisibility(View.VISIBLE);
                buttonJoin.setVisibility(View.VISIBLE);
                textEmpty.setVisibility(View.GONE);
                buttonScan.setVisibility(View.GONE);
            }
            else {
                textEmpty.setVisibility(View.VISIBLE);
                textEmpty.setText(emptyMessage);
                buttonScan.setVisibility(View.VISIBLE);
                textChoose.setVisibility(View.GONE);
                subscriptionList.setVisibility(View.GONE);
                buttonJoin.setVisibility(View.GONE);
            }
        }
        catch (Exception ignored) {
        }
    }

    public final void loadSubscriptions() {
        List<Subscription> userSubscriptions = new ArrayList<>();

        // Reset first, so a call that finds nothing leaves the screen in the empty state.
        hasSubscriptions = false;

        List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions();
        if (subscriptions != null && subscriptions.size() > 0) {
            List<Subscription> filteredSubscriptions = subscriptions.stream()
                    .filter(new AttractionFilter(BookingAddActivity.this, 3))
                    .collect(Collectors.toList());

            if (filteredSubscriptions != null && filteredSubscriptions.size() > 0) {
                // A subscription is kept only if its status passes the check against 0 and 2, its
                // customer name is not empty, and, for a limited attraction, it does not have
                // limited hourly access.
                for (Subscription subscription : filteredSubscriptions) {
                    if (subscription.getStatus() != Integer.valueOf(0) && subscription.getStatus() != Integer.valueOf(2))
                        continue;

                    if (subscription.getCustomerName().isEmpty())
                        continue;

                    // attraction is non-null here, because onCreate calls this method only after
                    // checking it.
                    if (attraction.isLimited() && subscription.getLimitedHourlyAccess())
                        continue;

                    userSubscriptions.add(subscription);
                }
            }

            // Example: two customers, the first with two kept subscriptions and the second with
            // one, produce five rows: first header, its two items, second header, its item.
            // Sorting by name first keeps each customer's rows together, because a header is added
            // whenever the name differs from the previous one.
            if (userSubscriptions.size() > 0) {
                hasSubscriptions = true;
                List<Subscription> modelList = new ArrayList<>();
                String lastItem = "";

                userSubscriptions = userSubscriptions.stream()
                        .sorted(Comparator.comparing(Subscription::getCustomerName))
                        .collect(Collectors.toList());

                // A header row for each customer, followed by that customer's subscriptions
                for (Subscription subscription : userSubscriptions) {
                    // lastItem starts as "", but empty names were already dropped, so the first
                    // subscription always gets a header.
                    if (!subscription.getCustomerName().equals(lastItem)) {
                        // The header row copies only the identity fields and the customer id. The
                        // true passed to uiDetail is the only flag that differs from the item
                        // rows' call.
                        Subscription customer = new Subscription.Builder(
                                subscription.getId(),
                                subscription.getMediaCode(),
                                subscription.getVerificationCode(),
                                subscription.getName(),
                                subscription.getCustomerName())
                                .uiDetail(subscription.getCustomerId(), true, false)
                                .build();
                        lastItem = subscription.getCustomerName();
                        modelList.add(customer);
                    }

                    // Each item row is a new Subscription built from the source's content and
                    // counter fields, so the adapter holds its own objects rather than those in
                    // AppState.
                    Subscription item = new Subscription.Builder(
                            subscription.getId(),
                            subscription.getMediaCode(),
                            subscription.getVerificationCode(),
                            subscription.getName(),
                            subscription.getCustomerName())
                            .contentDetail(
                                    subscription.getActive(),
                                    subscription.getIsSeasonPass(),
                                    subscription.getCode(),
                                    subscription.getFatherMediaCode(),
                                    subscription.getNameRequired(),
                                    subscription.getSubscriptionRequired(),
                                    subscription.getValidFromUnix(),
                                    subscription.getValidToUnix(),
                                    subscription.getStatus(),
                                    subscription.getValidFrom(),
                                    subscription.getValidTo(),
                                    subscription.getTimeTable(),
                                    subscription.getValidOneDay()
                            )
                            .counterDetail(
                                    subscription.getAttractions(),
                                    subscription.getAttractionsUsed(),
                                    subscription.getAttractionsAvailable(),
                                    subscription.getFirstRow(),
                                    subscription.getAttractionsLimit(),
                                    subscription.getAccessLimit(),
                                    subscription.getAccessDayLimit(),
                                    subscription.getAttractionsCount(),
                                    subscription.getAccessCount(),
                                    subscription.getValidOneDay(),
                                    subscription.getConditionId(),
                                    subscription.getDailyAttractionsLimit(),
                                    subscription.getAttractionsLimited(),
                                    subscription.getLimitedHourlyAccess(),
                                    subscription.getMaxLimitedAttractions()
                            )
                            .uiDetail(subscription.getCustomerId(), false, false)
                            .build();

                    modelList.add(item);
                }

                // The adapter is configured through its fields. selectedMediaCodes starts empty,
                // and whatever it holds is what addBooking later sends.
                adapter = new SubscriptionAdapter();
                adapter.bookingActivity = this;
                adapter.subscriptions = modelList;
                adapter.selectedMediaCodes = new ArrayList<>();
                subscriptionList.setAdapter(adapter);
            }

            // Hidden only when AppState returned subscriptions; with none, the bar is left as
            // onCreate set it.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * An empty error falls back to the generic add-ticket message. Nothing here is caught, so a
     * dialog failure reaches the caller.
     */
    public final void showError(String error) {
        LocalizedStrings localizedStrings = new LocalizedStrings(BookingAddActivity.this);
        String title = localizedStrings.get("dialog", "lblTitleGenericError");
        String message = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String buttonCancel = localizedStrings.get("dialog", "btnCancel");

        if (error.equals(""))
            error = message;

        AppUtils.buildDialog(BookingAddActivity.this, title, error, "", buttonCancel).create().show();
    }

    public final void navigateBack() {
        Intent intent;

        // With a known attraction, this opens its detail screen, passing the id as "attraction01".
        // Otherwise it opens the tab bar on the attraction list with NEW_TASK and CLEAR_TASK,
        // which clears the current task's back stack.
        if (attraction != null) {
            intent = new Intent(BookingAddActivity.this, AttractionDetailActivity.class);
            intent.putExtra("attraction01", attraction.getId());
        }
        else {
            intent = new Intent(BookingAddActivity.this, TabBarActivity.class);
            intent.putExtra("main01", "attraction_list");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
    }
}
