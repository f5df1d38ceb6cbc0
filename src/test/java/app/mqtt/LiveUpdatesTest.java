/*
 * Drives the app end to end under Robolectric against the backend that AppDriver runs. Helpers
 * walk from a first launch to the waiting-times tab and wait for the live-update client. Each test
 * then changes something on the backend and settles the screen until the change shows. Every
 * helper takes the current top activity and returns the one on top after settling, so they chain,
 * as in liveUpdates(waitingTimesTab()). The tests read static state in AppState and
 * TabBarActivity.backgroundSync, and each starts from AppDriver.newDevice().
 */
package app.mqtt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.state.AppState;
import network.AppDriver;

/** Live updates: what the server publishes on the broker reaches the open screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesTest {
    @Before
    public void setUp() throws Exception {
        // Each test then starts with the launch in waitingTimesTab, which looks for the privacy
        // button on the first screen.
        AppDriver.newDevice();
    }

    /** First launch, then the visitor's login from the profile tab; its waiting-times tab opened. */
    public static Activity waitingTimesTab() throws Exception {
        // settle returns whatever activity ends up on top, so every later lookup must use the
        // returned value, not the old one.
        Activity top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        top.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        top = AppDriver.settle(top);
        top.findViewById(R.id.nav_profile).performClick();
        top = AppDriver.settle(top);
        top.findViewById(R.id.accountLogin).performClick();
        top = AppDriver.settle(top);
        ((EditText) top.findViewById(R.id.txtEmail)).setText("visitor@example.com");
        ((EditText) top.findViewById(R.id.txtPassword)).setText("Visitor#1");
        top.findViewById(R.id.btnLogin).performClick();
        top = AppDriver.settle(top);
        // Ends on the waiting-times list, which liveUpdates and the assertions read from.
        top.findViewById(R.id.nav_favorites).performClick();
        return AppDriver.settle(top);
    }

    /** From the waiting-times tab: Orbit Coaster, join the queue with one pass (row 1 Anna's, 3 Marco's); back on the bookings tab. */
    public static Activity booked(Activity top, int row) throws Exception {
        // the screens ignore a tap within a second of the last one, counted from the device's boot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((ListView) top.findViewById(R.id.lsv_attractions)).getChildAt(0).performClick();
        top = AppDriver.settle(top);
        top.findViewById(2131296434).performClick();
        top = AppDriver.settle(top);
        ((ListView) top.findViewById(R.id.bookingSubscriptionList)).getChildAt(row).findViewById(R.id.ckSubscription).performClick();
        // Only the pass at the given row is ticked before joining, so the booking holds one
        // person.
        top.findViewById(R.id.joinButton).performClick();
        return AppDriver.settle(top);
    }

    /** Once the live-update service the tab host started is connected and subscribed. */
    static Activity liveUpdates(Activity top) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 seconds, for the service and its connected
        // client; after that it gives up silently, so a slow connect shows up later as a failed
        // assertion rather than here.
        for (int i = 0; i < 100 && (TabBarActivity.backgroundSync == null || !TabBarActivity.backgroundSync.client.isConnected()); i++) Thread.sleep(50);
        // Settling afterwards lets the screen apply anything received while connecting.
        return AppDriver.settle(top);
    }

    /** Orbit Coaster (the first row) one minute longer on the server: the list shows it. */
    static void assertLiveWaitingTime(Activity top) throws Exception {
        // Reads the shown time and adds one, so a label of "12 min" becomes "13 min"; the label
        // must be a number followed by " min" or parseInt throws.
        String time = (Integer.parseInt(((TextView) top.findViewById(R.id.txtStandardTime)).getText().toString().replace(" min", "")) + 1) + " min";
        // Sets the new minutes for ride 1 on the backend; the list must then show them without any
        // reload from the test.
        AppDriver.backend().setWaitingTime(1, Integer.parseInt(time.replace(" min", "")), 7, true);
        assertTrue(AppDriver.texts(waitFor(top, time)).contains(time));
    }

    static Activity waitFor(Activity top, String text) throws Exception {
        // Settles up to 20 times and stops as soon as the text appears; the caller asserts, so a
        // timeout returns the last top activity instead of failing here.
        for (int i = 0; i < 20 && !AppDriver.texts(top).contains(text); i++) top = AppDriver.settle(top);
        return top;
    }

    @Test
    public void waitingTimeChangedOnTheServerShowsInTheList() throws Exception {
        assertLiveWaitingTime(liveUpdates(waitingTimesTab()));
    }

    @Test
    public void waitingTimeReachesTheListWhenTheStoredTimesAreEmpty() throws Exception {
        Activity top = liveUpdates(waitingTimesTab());
        // what the tab host stores when the server refuses its waiting-time request
        top.getSharedPreferences("GARDALANDEXPRESS", 0).edit().putString("WAITINGTIME", "{}").commit();
        assertLiveWaitingTime(top);
    }

    @Test
    public void aRideClosedAndReopenedWhileItsDetailIsShownCanBeBookedAgain() throws Exception {
        Activity top = liveUpdates(waitingTimesTab());
        // Waits past the one-second tap guard before opening the ride detail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((ListView) top.findViewById(R.id.lsv_attractions)).getChildAt(0).performClick();
        top = AppDriver.settle(top);
        // Keeps the view itself, because the detail stays open across the close and reopen and the
        // same button is checked both times.
        View book = top.findViewById(2131296434);
        // With the last argument false the button must become disabled; the loop settles up to 20
        // times until it does.
        AppDriver.backend().setWaitingTime(1, 20, 5, false);
        for (int i = 0; i < 20 && book.isEnabled(); i++) top = AppDriver.settle(top);
        assertFalse(book.isEnabled());
        AppDriver.backend().setWaitingTime(1, 20, 5, true);
        // Waits for the reopened ride's 20 minutes to show before checking the button again.
        top = waitFor(top, "20 minutes");
        assertTrue(book.getVisibility() == View.VISIBLE && book.isEnabled());
    }

    @Test
    public void bookingsTurnPublishedOnItsTopicShowsInTheBookingsTab() throws Exception {
        Activity top = booked(liveUpdates(waitingTimesTab()), 3);
        // Before the call the tab must not show the turn message, so the later check proves that
        // the live update brought it.
        assertFalse(AppDriver.texts(top).contains("It's your turn"));

        List<Booking> bookings = AppState.INSTANCE.bookings;
        // Calls the booking just made, which is the last one in AppState's list.
        AppDriver.backend().callBooking(bookings.get(bookings.size() - 1).getId());
        top = waitFor(top, "It's your turn");
        assertTrue(AppDriver.texts(top).contains("It's your turn"));
    }
}
