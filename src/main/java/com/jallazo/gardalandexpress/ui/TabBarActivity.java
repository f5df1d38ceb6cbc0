/*
 * Main tab host: a bottom navigation bar whose four items each swap a new fragment into
 * fragment_container. Static entry points prepare it: open fires six catalogue requests and calls
 * openHome once all have answered, openWithUser and performLogin first get JWT tokens through
 * loginRequest and takeTokens, and openHome restarts the task with this activity alone. onCreate
 * can jump to a screen named by the extras main01 and main02. Each onResume checks the session,
 * refreshes bookings and waiting times into AppState, shared preferences and local broadcasts, and
 * starts BackgroundSyncService.
 */
package com.jallazo.gardalandexpress.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.api.BadgeService;
import com.jallazo.gardalandexpress.api.BookingService;
import com.jallazo.gardalandexpress.api.CommerceService;
import com.jallazo.gardalandexpress.api.FastTrackService;
import com.jallazo.gardalandexpress.api.TranslationService;
import com.jallazo.gardalandexpress.api.RideService;
import com.jallazo.gardalandexpress.api.TokenService;
import com.jallazo.gardalandexpress.api.WaitingTimeService;
import com.jallazo.gardalandexpress.dto.booking.Booking2;
import com.jallazo.gardalandexpress.dto.booking.BookingListResponse;
import com.jallazo.gardalandexpress.dto.ride.RideCatalogResponse;
import com.jallazo.gardalandexpress.dto.token.LoginRequest;
import com.jallazo.gardalandexpress.dto.token.TokenResponse;
import com.jallazo.gardalandexpress.dto.waitingtime.AttractionWaitingTime;
import com.jallazo.gardalandexpress.dto.waitingtime.WaitingTimeResponse;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Bookings;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.models.WaitingTime;
import com.jallazo.gardalandexpress.models.WaitingTimes;
import com.jallazo.gardalandexpress.ui.attraction.AttractionStatusConsumer;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;
import com.jallazo.gardalandexpress.ui.attraction.WaitingTimesFragment;
import com.jallazo.gardalandexpress.ui.booking.BookingDetailActivity;
import com.jallazo.gardalandexpress.ui.commerce.CartActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import app.booking.listeners.BookingListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.helper.AppUtils;
import app.helper.DtoMapper;
import app.helper.LocalizedStrings;
import app.helper.PrefsStore;
import app.listener.CacheDataCallback;
import app.listener.WaitingTimeCallback;
import app.ui.home.HomeFragment;
import network.ServiceFactory;
import app.profile.ui.ProfileFragment;
import app.mqtt.BackgroundSyncService;
import app.state.AppState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TabBarActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Same view as R.id.bottom_navigation; onCreate and updateTabIcons change its selection and
     * icons directly.
     */
    public BottomNavigationView bottomNavigation;

    /**
     * The running tab host, or null; the screens ask it for live updates on a topic.
     */
    public static TabBarActivity instance;
    /**
     * The live-update service once it runs (it sets this field itself).
     */
    public static BackgroundSyncService backgroundSync;

    /**
     * Loads the catalogues into the cache and, once all have answered, shows the tab host with
     * AppState.user.
     */
    public static void open(Context context) {
        // One slot per request below; each answer or failure takes one off, and the sixth brings
        // it to 0 and opens the home. Example: five successes and one failure still reach 0, so
        // the host opens with part of the cache missing. The one-element array lets the lambda
        // change the count.
        int[] pending = {6};
        Runnable answered = () -> {
            if (--pending[0] == 0) openHome(context);
        };
        // The six requests run at the same time, so the order of answers does not matter; the
        // number given to CacheDataCallback is what tells the five catalogue callbacks apart.
        ServiceFactory.create(CommerceService.class).getProducts().enqueue(then(new CacheDataCallback(context, 0), answered));
        ServiceFactory.create(TranslationService.class).getTranslations().enqueue(then(new CacheDataCallback(context, 1), answered));
        ServiceFactory.create(RideService.class).getAttractions().enqueue(then(new CacheDataCallback(context, 2), answered));
        ServiceFactory.create(FastTrackService.class).getFastTracks().enqueue(then(new CacheDataCallback(context, 3), answered));
        ServiceFactory.create(BadgeService.class).getBadges().enqueue(then(new CacheDataCallback(context, 4), answered));
        ServiceFactory.create(WaitingTimeService.class).getWaitingTimes().enqueue(then(new WaitingTimeCallback(context), answered));
    }

    /**
     * The callback, then next, whether the call answered or failed.
     */
    private static <T> Callback<T> then(Callback<T> callback, Runnable next) {
        // The wrapped callback runs first, so its cache write is done before next counts the
        // answer; if it throws, next is not reached for that call.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
                next.run();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(call, t);
                next.run();
            }
        };
    }

    /**
     * Signs the user in with its stored credentials, then opens the tab host; a refused or failed
     * login still opens it, and the next resume tries the login again.
     */
    public static void openWithUser(Context context, User user) {
        // The user goes into AppState before the request, so it is set whether or not the login
        // succeeds.
        AppState.INSTANCE.user = user;
        ServiceFactory.create(TokenService.class).login(loginRequest(context, user)).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                // Only a login that returned tokens is saved; either way the catalogues load and
                // the host opens.
                if (takeTokens(response, user)) {
                    AppUtils.saveUser(context, user);
                }
                open(context);
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                AppUtils.logError("openWithUser", "onFailure: " + t);
                open(context);
            }
        });
    }

    /**
     * Back to the home tab, dropping the screens above it.
     */
    public static void openHome(Context context) {
        Intent intent = new Intent(context, TabBarActivity.class);
        // NEW_TASK lets a context that is not an activity start it; CLEAR_TASK removes every
        // activity already in the task, so splash and login screens are gone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Signs in a real account. On success it becomes the logged user, the device account's passes
     * and bookings are dropped from the cache, and the cart (fromCommerce) or the tab host opens;
     * a refusal shows the server's message.
     */
    public static void performLogin(BaseActivity activity, User user, boolean fromCommerce) {
        // Unlike openWithUser, this method does not assign AppState.user itself; the user is only
        // saved once it holds new tokens.
        ServiceFactory.create(TokenService.class).login(loginRequest(activity, user)).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                TokenResponse body = response.body();
                // The device account's passes and bookings are removed from both preferences and
                // AppState before the new user is saved, so they are not shown under the real
                // account.
                if (takeTokens(response, user)) {
                    PrefsStore prefs = new PrefsStore(activity);
                    prefs.removePref("SUBSCRIPTIONS");
                    prefs.removePref("BOOKING");
                    AppState.INSTANCE.subscriptions = null;
                    AppState.INSTANCE.bookings = null;
                    AppUtils.saveUser(activity, user);
                    // From the cart flow the login screen finishes and the cart opens; otherwise
                    // open reloads the catalogues and restarts the task.
                    if (fromCommerce) {
                        activity.startActivity(new Intent(activity, CartActivity.class));
                        activity.finish();
                    } else {
                        open(activity);
                    }
                } else {
                    LocalizedStrings strings = new LocalizedStrings(activity);
                    // The server's error code is turned into a localized text; a missing body or
                    // an empty result falls back to the generic login error.
                    String message = body != null ? AppUtils.getErrorMessage(activity, body.getErrorCode()) : "";
                    AppUtils.buildDialog(activity, strings.get("dialog", "lblTitleGenericError"),
                            message.isEmpty() ? strings.get("dialog", "lblGenericErrorLogin") : message, "", strings.get("dialog", "btnCancel")).create().show();
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                AppUtils.logError("performLogin", "onFailure: " + t);
                // A transport failure shows the network dialog, which a tap outside may close.
                showNetworkError(activity, true);
            }
        });
    }

    /**
     * On a successful login, hands its tokens to the user and says so.
     */
    static boolean takeTokens(Response<TokenResponse> response, User user) {
        TokenResponse body = response.body();
        // All four checks must pass: an HTTP 2xx, a body, succeeded true and a data part. Example:
        // HTTP 200 with succeeded false returns false and leaves the user's tokens unchanged. On
        // success the given User is changed in place and callers save it afterwards.
        if (!response.raw().isSuccessful() || body == null || !body.getSucceeded() || body.getData() == null)
            return false;
        user.setJwtToken(body.getData().getToken());
        user.setJwtRefreshToken(body.getData().getRefreshToken());
        return true;
    }

    /**
     * Login payload shared by openWithUser and performLogin: the user's stored email and password,
     * the device id and the Firebase token kept in preferences.
     */
    static LoginRequest loginRequest(Context context, User user) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setEmail(user.getEmail());
        loginRequest.setPassword(user.getPassword());
        loginRequest.setDeviceId(AppUtils.getDeviceId(context));
        loginRequest.setFirebaseToken(new PrefsStore(context).getString2("USER_FIREBASE_TOKEN"));
        return loginRequest;
    }

    /**
     * The network-error dialog; cancelable says whether a tap outside closes it.
     */
    public static void showNetworkError(Context context, boolean cancelable) {
        LocalizedStrings strings = new LocalizedStrings(context);
        AppUtils.buildDialog(context, strings.get("dialog", "lblTitleGenericError"), strings.get("dialog", "lblNetworkError"), "", strings.get("dialog", "btnClose"))
                .setCancelable(cancelable).create().show();
    }

    /**
     * Tells the open screens (broadcast UPDATE_BOOKING) that the stored bookings changed.
     */
    public static void notifyBookingsUpdated(Context context, boolean broadcast) {
        // With broadcast false nothing is sent; only receivers registered with
        // LocalBroadcastManager in this process hear it.
        if (broadcast) LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("UPDATE_BOOKING"));
    }

    /**
     * Asks the live-update service for the messages of a topic.
     */
    public void navigateTo(String topic) {
        // Delegates to the static BackgroundSyncService.subscribe with the topic unchanged.
        BackgroundSyncService.subscribe(topic);
    }

    @Override
    public final void onBackPressed() { }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set first, so the static field points at the host being created before any of its
        // fragments can ask for it.
        instance = this;

        // The title feature must be requested before setContentView; Android throws if it is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tabbar);

        // Tag Code
        Intent intent = getIntent();
        String menuCode = "";
        String menuItem = "";
        if (intent != null) {
            menuCode = AppUtils.nullToEmpty(intent.getStringExtra("main01"));
            menuItem = AppUtils.nullToEmpty(intent.getStringExtra("main02"));
        }

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // A null tint list lets the icons chosen by updateTabIcons keep their own colours instead
        // of one shared tint.
        bottomNavigation.setItemIconTintList(null);

        // Make Tab
        BottomNavigationView view = findViewById(R.id.bottom_navigation);

        // Find Tab
        MenuItem tabHome = view.getMenu().findItem(R.id.nav_home);
        MenuItem tabFavorites = view.getMenu().findItem(R.id.nav_favorites);
        MenuItem tabBookings = view.getMenu().findItem(R.id.nav_bookings);
        MenuItem tabProfile = view.getMenu().findItem(R.id.nav_profile);

        // Localized Strings
        LocalizedStrings local = new LocalizedStrings(this);

        // Set Tab Menu
        try { tabHome.setTitle(local.get("menu", "lblTicket")); } catch (Exception x) { }
        try { tabFavorites.setTitle(local.get("menu", "lblWaiting")); } catch (Exception x) { }
        try { tabBookings.setTitle(local.get("menu", "lblQueue")); } catch (Exception x) { }
        try { tabProfile.setTitle(local.get("menu", "lblUser")); } catch (Exception x) { }

        // Load requested screen
        try {
            // main01 names the screen to open; an empty or unknown value falls through to the home
            // tab at the end.
            if (!menuCode.isEmpty()) {

                // Booking
                if (menuCode.equals("booking_list")) {
                    // setSelectedItemId acts like a tap, so onNavigationItemSelected may run and
                    // commit its own fragment; the showFragment below is committed after it and is
                    // the one left in the container.
                    bottomNavigation.setSelectedItemId(R.id.nav_bookings);
                    Fragment fragmentBookings = new BookingListFragment();
                    Bundle bundle02 = new Bundle();
                    bundle02.putString("param1", "");
                    bundle02.putString("param2", "");
                    fragmentBookings.setArguments(bundle02);
                    showFragment(fragmentBookings);
                    return;
                }
                if (menuCode.equals("booking_detail")) {
                    Intent bookingIntent = new Intent(TabBarActivity.this, BookingDetailActivity.class);
                    // main02 must be a whole number here; text such as "abc" makes parseInt throw,
                    // the catch logs it and the home tab loads instead. On success the detail
                    // activity opens over the host, and the return leaves the container empty.
                    bookingIntent.putExtra("booking01", Integer.parseInt(menuItem));
                    bookingIntent.putExtra("booking03", true);
                    startActivity(bookingIntent);
                    return;
                }
                if (menuCode.equals("attraction_list")) {
                    bottomNavigation.setSelectedItemId(R.id.nav_favorites);
                    WaitingTimesFragment attractionListFragment = new WaitingTimesFragment();
                    Bundle bundle01 = new Bundle();
                    bundle01.putString("param1", "");
                    bundle01.putString("param2", "");
                    attractionListFragment.setArguments(bundle01);
                    showFragment(attractionListFragment);
                    return;
                }
                if (menuCode.equals("ticket_list")) {
                    // Like booking_detail, this opens a separate activity and returns before any
                    // fragment is shown.
                    Intent ticketListIntent = new Intent(TabBarActivity.this, TicketListActivity.class);
                    ticketListIntent.putExtra("ticket05", "");
                    startActivity(ticketListIntent);
                    return;
                }
            }
        } catch (Exception x) {
            AppUtils.logWarning("TabBarActivity", x.getMessage());
        }

        // Load Home
        bottomNavigation.setSelectedItemId(R.id.nav_home);
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", "");
        bundle.putString("param2", "");
        fragment.setArguments(bundle);
        showFragment(fragment);

    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Without a logged user the splash screen opens instead, and returning false keeps the tap
        // from selecting the item.
        if (AppState.INSTANCE.user == null) {
            startActivity(new Intent(TabBarActivity.this, SplashActivity.class));
            return false;
        }

        // Each tap builds a new fragment, so no tab keeps its earlier state; home, waiting times
        // and bookings get empty param1 and param2, the profile fragment gets no arguments, and an
        // unknown id is not selected.
        switch (item.getItemId()) {
            case R.id.nav_home:
                updateTabIcons(true, false, false,false);
                HomeFragment fragment = new HomeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", "");
                bundle.putString("param2", "");
                fragment.setArguments(bundle);
                showFragment(fragment);
                return true;
            case R.id.nav_favorites:
                updateTabIcons(false, true, false,false);
                WaitingTimesFragment attractionListFragment = new WaitingTimesFragment();
                Bundle bundle01 = new Bundle();
                bundle01.putString("param1", "");
                bundle01.putString("param2", "");
                attractionListFragment.setArguments(bundle01);
                showFragment(attractionListFragment);
                return true;
            case R.id.nav_bookings:
                updateTabIcons(false, false, true,false);
                Fragment fragmentBookings = new BookingListFragment();
                Bundle bundle02 = new Bundle();
                bundle02.putString("param1", "");
                bundle02.putString("param2", "");
                fragmentBookings.setArguments(bundle02);
                showFragment(fragmentBookings);
                return true;
            case R.id.nav_profile:
                updateTabIcons(false, false, false,true);
                ProfileFragment profileFragment = new ProfileFragment();
                showFragment(profileFragment);
                return true;
        }
        return false;
    }

    /**
     * Menu positions 0 to 3 are taken as home, favorites, bookings and profile, so reordering the
     * menu resource changes which icon each flag controls. Each flag switches its item between the
     * enabled and the plain drawable.
     */
    public final void updateTabIcons(boolean isHomeSelected, boolean isFavoriteSelected, boolean isBookingsSelected, boolean isProfileSelected) {
        if (isHomeSelected) {
            bottomNavigation.getMenu().getItem(0).setIcon(R.drawable.ic_ticket2_enabled);
        } else {
            bottomNavigation.getMenu().getItem(0).setIcon(R.drawable.ic_ticket2);
        }
        if (isFavoriteSelected) {
            bottomNavigation.getMenu().getItem(1).setIcon(R.drawable.ic_waiting_enabled);
        } else {
            bottomNavigation.getMenu().getItem(1).setIcon(R.drawable.ic_waiting);
        }
        if (isBookingsSelected) {
            bottomNavigation.getMenu().getItem(2).setIcon(R.drawable.ic_queue_enabled);
        } else {
            bottomNavigation.getMenu().getItem(2).setIcon(R.drawable.ic_queue);
        }
        if (isProfileSelected) {
            bottomNavigation.getMenu().getItem(3).setIcon(R.drawable.ic_user_enabled);
        } else {
            bottomNavigation.getMenu().getItem(3).setIcon(R.drawable.ic_user);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment the manager holds receives every result, whichever of them started the
        // request, so each sees request codes it did not use.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        // replace drops the fragment already in the container and adds no back-stack entry, so no
        // earlier tab can be restored; commit throws if the activity has already saved its state.
        t.replace(R.id.fragment_container, fragment, null);
        t.commit();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Local Broadcast
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);

        // API Access Control
        try {
            // The attraction catalogue request doubles as a session check: only an HTTP 401 leads
            // to action, and any other answer or a failure is ignored.
            RideService rideService = ServiceFactory.create(RideService.class);
            Call<RideCatalogResponse> rideCatalogResponseCall = rideService.getAttractions();

            rideCatalogResponseCall.enqueue(new Callback<RideCatalogResponse>() {
                @Override
                public void onResponse(Call<RideCatalogResponse> call, Response<RideCatalogResponse> response) {
                    if (response.raw().code() == 401) {
                        // Auto Login
                        TabBarActivity self = TabBarActivity.this;
                        User user = AppState.INSTANCE.user;
                        PrefsStore prefsStore = new PrefsStore(self);
                        // With no user in memory the session is cleared and the stored
                        // TEMPORARY_USER account is used for the new login.
                        if (user == null) {
                            prefsStore.clearSession(true);
                            user = prefsStore.getUser("TEMPORARY_USER");
                        }
                        // Built field by field with the same contents that loginRequest produces.
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setEmail(user.getEmail());
                        loginRequest.setPassword(user.getPassword());
                        loginRequest.setDeviceId(AppUtils.getDeviceId(self));
                        loginRequest.setFirebaseToken(prefsStore.getString2("USER_FIREBASE_TOKEN"));
                        TokenService tokenService = ServiceFactory.create(TokenService.class);
                        Call<TokenResponse> responseCall = tokenService.login(loginRequest);
                        User finalUser = user;
                        responseCall.enqueue(new Callback<TokenResponse>() {
                            @Override
                            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                                // Only a successful login with tokens updates the user and saves
                                // it; any other answer leaves the session as it was until the next
                                // resume.
                                if (response.raw().isSuccessful()) {
                                    TokenResponse loginResponse = response.body();
                                    if (loginResponse.getSucceeded() && loginResponse.getData() != null) {
                                        String jwtToken = loginResponse.getData().getToken();
                                        User user = finalUser;
                                        user.setJwtToken(jwtToken);
                                        user.setJwtRefreshToken(loginResponse.getData().getRefreshToken());
                                        AppUtils.saveUser(TabBarActivity.this, finalUser);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<TokenResponse> call, Throwable t) {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<RideCatalogResponse> call, Throwable t) { }
            });
        } catch (Exception x) { }

        // Update Booking
        String bookingId = "";
        try {

            try {
                // The booking id is read from the name-identifier claim of the current JWT; a
                // missing or unreadable token or claim leaves it empty, and no booking request is
                // made.
                JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
                Claim claim = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier");
                bookingId = claim.asString();
            } catch (Exception xx) {
                bookingId = "";
            }

            if (!"".equals(bookingId)) {

                BookingService bookingService = ServiceFactory.create(BookingService.class);
                Call<BookingListResponse> bookingListResponseCall = bookingService.getBooking(bookingId);

                bookingListResponseCall.enqueue(new Callback<BookingListResponse>() {
                    @Override
                    public void onResponse(Call<BookingListResponse> call, Response<BookingListResponse> response) {

                        // A non-2xx response leaves the previous bookings as they were. The list
                        // starts empty; an unsuccessful body still replaces AppState bookings and
                        // the stored BOOKING JSON with an empty list, and still broadcasts
                        // UPDATE_BOOKING.
                        if (!response.raw().isSuccessful()) return;
                        ArrayList<Booking> bookings = new ArrayList<>();

                        if (response.raw().isSuccessful()) {
                            BookingListResponse bookingsResponse = response.body();
                            if (bookingsResponse.getSucceeded() && bookingsResponse.getData() != null) {
                                if (bookingsResponse != null && bookingsResponse.getData() != null) {
                                    // Each data entry is mapped with DtoMapper.toBooking, keeping
                                    // the server's order.
                                    for (Booking2 b : bookingsResponse.getData()) {

                                        // Mapper
                                        Booking booking = DtoMapper.toBooking(b);
                                        bookings.add(booking);

                                    }
                                }
                            }
                        }

                        // The list is wrapped in Bookings and stored as JSON under BOOKING, the
                        // key performLogin removes; the broadcast follows the synchronous commit,
                        // so receivers read the new list.
                        Bookings b = new Bookings();
                        b.setItems(bookings);
                        AppState.INSTANCE.bookings = bookings;

                        // Gson Serialize
                        try {
                            SharedPreferences sharedPref = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            Gson gson = new Gson();
                            String personalListBookingJSON = gson.toJson(b);
                            editor.putString("BOOKING", personalListBookingJSON);
                            editor.commit();
                            Intent intent = new Intent("UPDATE_BOOKING");
                            localBroadcaster.sendBroadcast(intent);
                        } catch (Exception xxx) {
                            // DO NOTHING
                        }
                    }

                    @Override
                    public void onFailure(Call<BookingListResponse> call, Throwable t) {
                        AppUtils.logError("getBooking", "onFailure: " + t);
                    }
                });
            }
        } catch (Exception x) { }

        // Update Attraction and Times
        try {
            User user = AppState.INSTANCE.user;
            // Waiting times are fetched only for a logged user allowed to see them.
            if (user != null && user.isCanSeeWaitingTimes()) {


                WaitingTimeService waitingTimeService = ServiceFactory.create(WaitingTimeService.class);
                Call<WaitingTimeResponse> waitingTimeResponseCall = waitingTimeService.getWaitingTimes();

                waitingTimeResponseCall.enqueue(new Callback<WaitingTimeResponse>() {
                    @Override
                    public void onResponse(Call<WaitingTimeResponse> call, Response<WaitingTimeResponse> response) {

                        // Collects plain WaitingTime copies of each entry for the stored JSON,
                        // separate from the attraction updates below.
                        ArrayList<WaitingTime> waitingTimes = new ArrayList<>();

                        if (response.raw().isSuccessful()) {
                            WaitingTimeResponse waitingTimeResponse = response.body();
                            if (waitingTimeResponse.getSucceeded() && waitingTimeResponse.getData() != null) {
                                if (waitingTimeResponse != null && waitingTimeResponse.getData() != null) {

                                    List<Attraction> attractions = AppState.INSTANCE.getAttractions();

                                    // Each entry also updates the first attraction in AppState
                                    // whose id matches, through IdMatchPredicate and
                                    // AttractionStatusConsumer; an entry with no match changes
                                    // nothing, and an error on one entry is logged without
                                    // stopping the rest.
                                    for (AttractionWaitingTime o : waitingTimeResponse.getData()) {
                                        waitingTimes.add(new WaitingTime(o.getId(), o.getIsOpen(), o.getName(), o.getMessage(), o.getStandardTime(), o.getExpressTime()));

                                        int attractionId = o.getId();
                                        boolean closed = !o.getIsOpen();
                                        boolean isLimited = o.getIsLimited();
                                        String message = o.getMessage();
                                        int standardTime = o.getStandardTime();
                                        int expressTime = o.getExpressTime();

                                        // Update the matching attraction
                                        try {
                                            attractions.stream()
                                                    .filter(new IdMatchPredicate(attractionId, 7))
                                                    .findFirst()
                                                    .ifPresent(new AttractionStatusConsumer(
                                                            closed,
                                                            isLimited,
                                                            message,
                                                            standardTime,
                                                            expressTime,
                                                            4
                                                    ));
                                        } catch (Exception x) {
                                            AppUtils.logError("getWaitingTime", "onResponse: " + x.getMessage());
                                        }
                                    }
                                    // The updated list goes back to AppState only when the
                                    // response carried data.
                                    AppState.INSTANCE.setAttractions(attractions);
                                }
                            }
                        }

                        // Unlike the booking refresh, this part runs for every answer: a non-2xx
                        // or unsuccessful response stores a WaitingTimes with no items set under
                        // WAITINGTIME and still broadcasts UPDATE_ATTRACTION_TIMES; items are set
                        // only when at least one time arrived.
                        try {
                            WaitingTimes w = new WaitingTimes();
                            if (waitingTimes.size() > 0) w.setItems(waitingTimes);

                            SharedPreferences sharedPref = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            Gson gson = new Gson();
                            String waitingListJSON = gson.toJson(w);
                            editor.putString("WAITINGTIME", waitingListJSON);
                            editor.commit();
                            Intent intent = new Intent("UPDATE_ATTRACTION_TIMES");
                            localBroadcaster.sendBroadcast(intent);
                        } catch (Exception xxx) {
                            // DO NOTHING
                        }
                    }

                    @Override
                    public void onFailure(Call<WaitingTimeResponse> call, Throwable t) {
                        AppUtils.logError("getWaitingTime", "onFailure: " + t);
                    }
                });
            }
        } catch (Exception x) { }

        // Start background service
        try {
            // startService runs on every resume; when the service is already running, Android
            // delivers the new start to it instead of creating a second one.
            Intent serviceIntent = new Intent(this, BackgroundSyncService.class);
            startService(serviceIntent);
        } catch (Exception x) { }

    }
}
