/*
 * Feeds push messages straight into MyFirebaseMessagingService's onMessageReceived, then checks
 * both what the app shows afterwards and the notification it posts. Each test starts on a fresh
 * device through AppDriver, with notification permission granted. A push with type 0 and a booking
 * id moves the app to that booking's detail screen and posts a notification whose tap intent names
 * the booking. A push without a type lands on the bookings tab of the tab host. The screens settle
 * after each push so that the activities it starts actually run.
 */
package com.jallazo.gardalandexpress.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.mqtt.LiveUpdatesTest;
import app.state.AppState;
import network.AppDriver;

/** Pushes handed to the app's push service as the push host would. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * Builds and creates the service, hands it one message with a fixed title and body, then
     * returns every notification the NotificationManager shadow holds so far. The list is read
     * right after the call, before any settle.
     */
    static List<Notification> push(Map<String, String> data) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("push", data, new RemoteMessage.Notification("Your turn", "Go to the ride")));
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushOfTypeZeroOpensTheBookingAndPostsANotification() throws Exception {
        Activity top = LiveUpdatesTest.booked(LiveUpdatesTest.waitingTimesTab(), 1);
        // Takes the id of the last entry in AppState's bookings after the booking step, and the
        // push then names that id.
        int id = AppState.INSTANCE.bookings.get(AppState.INSTANCE.bookings.size() - 1).getId();

        List<Notification> posted = push(Map.of("type", "0", "bookingId", String.valueOf(id)));
        top = AppDriver.settle(top);

        assertEquals(id, ((BookingDetailActivity) top).booking.getId());
        assertTrue(AppDriver.texts(top).contains("Orbit Coaster"));
        assertEquals(1, posted.size());
        // The notification's content intent is read back through its shadow to check the extras a
        // tap would deliver: the screen key and the booking id as a string.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("booking_detail", tap.getStringExtra("main01"));
        assertEquals(String.valueOf(id), tap.getStringExtra("main02"));
    }

    @Test
    public void pushWithoutTypeOpensTheBookingsTab() throws Exception {
        Activity top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // Accepting privacy first brings the app to the tab host, so the push reaches a running
        // app rather than the launch flow.
        top.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        top = AppDriver.settle(top);

        // No type key here: only the bookingId is sent.
        List<Notification> posted = push(Map.of("bookingId", "1"));
        top = AppDriver.settle(top);

        // With no type the result is the tab host with its bottom navigation on the bookings item,
        // not a detail screen.
        assertEquals(TabBarActivity.class, top.getClass());
        assertEquals(R.id.nav_bookings, ((BottomNavigationView) top.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals(1, posted.size());
    }
}
