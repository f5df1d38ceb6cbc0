/*
 * Drives the waiting-times tab through the UI, on a fresh device for each test. launch accepts
 * privacy, addPass can type a pass in by hand, waitingTimes opens the ride list, and shows looks
 * for a run of texts in what AppDriver.texts reads from a screen. Every step lets AppDriver settle
 * the app before the next view is looked up, and the helpers return the activity then in front,
 * which later steps work on. The tests cover waits with an active pass, search filtering, ride
 * detail, placeholders without a valid pass, and callbacks that arrive when no rides are loaded or
 * the list is gone.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.state.AppState;
import network.AppDriver;

/** A tall screen, so that every ride of the list is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WaitingTimesTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
    }

    /** First launch with privacy accepted, then, on the home tab, the pass typed in by hand (null: none). */
    static Activity launch(String mediaCode) throws Exception {
        // The activity returned by settle, not the one started, is used for the privacy button,
        // since the splash is not what ends up in front.
        Activity top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        top.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        top = AppDriver.settle(top);
        // With null the pass step is skipped, so the caller gets the tabs with no pass.
        return mediaCode == null ? top : addPass(top, mediaCode);
    }

    static Activity addPass(Activity tabs, String mediaCode) throws Exception {
        tabs.findViewById(R.id.nav_home).performClick();
        // tabs stays in use after this settle, so the tab switch is expected to keep the same
        // activity; the add screen opened next is taken from settle's return.
        AppDriver.settle(tabs);
        tabs.findViewById(R.id.layoutTicketAdd).performClick();
        Activity top = AppDriver.settle(tabs);
        // The hand entry ignores taps in the first second of the device's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getLatestDialog returns the dialog shown most recently, so this click must be the one
        // that shows the entry dialog, or an older dialog would be filled in.
        top.findViewById(2131296832).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(2131297302)).setText(mediaCode);
        dialog.findViewById(2131296447).performClick();
        top = AppDriver.settle(top);
        // The new pass has no owner yet; back from "whose is it?" goes home.
        top.onBackPressed();
        return AppDriver.settle(top);
    }

    /**
     * Selects the waiting-times tab and returns its ride list; the same ListView stays in use
     * while search changes its adapter's content, as the first test relies on.
     */
    static ListView waitingTimes(Activity tabs) throws Exception {
        tabs.findViewById(R.id.nav_favorites).performClick();
        AppDriver.settle(tabs);
        return tabs.findViewById(R.id.lsv_attractions);
    }

    static Activity search(Activity tabs, String text) throws Exception {
        ((EditText) tabs.findViewById(R.id.searchEditText)).setText(text);
        return AppDriver.settle(tabs);
    }

    static boolean shows(Activity screen, String... texts) {
        // indexOfSubList needs the texts to be consecutive and in this order, so shows(s, "Sky
        // Tower", "Closed for maintenance") fails if any text sits between them.
        return Collections.indexOfSubList(AppDriver.texts(screen), Arrays.asList(texts)) >= 0;
    }

    @Test
    public void withAnActivePassTheListShowsTheWaitsAndTheSearchNarrowsIt() throws Exception {
        Activity tabs = launch("EXP600000001");
        ListView list = waitingTimes(tabs);

        // getChildCount counts the rows laid out, which the tall screen lets reach all five; the
        // search checks below use adapter counts instead.
        assertEquals(5, list.getChildCount());
        assertTrue(shows(tabs, "Orbit Coaster", "Standard", "25 min", "EXPRESS", "5 min"));
        assertTrue(shows(tabs, "River Rapids", "Standard", "40 min", "EXPRESS", "N/A"));
        assertTrue(shows(tabs, "Sky Tower", "Closed for maintenance"));

        // The lowercase query still matches "River Rapids", so the search ignores case.
        search(tabs, "rapids");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shows(tabs, "River Rapids", "Standard", "40 min", "EXPRESS", "N/A"));
        assertFalse(AppDriver.texts(tabs).contains("Orbit Coaster"));

        search(tabs, "Roller disco");
        // A query with no match empties the adapter, and the ride shown before is gone from the
        // screen.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(AppDriver.texts(tabs).contains("River Rapids"));
    }

    @Test
    public void withAnActivePassARideShowsItsDetailAndWaitsAndAClosedOneItsClosure() throws Exception {
        Activity tabs = launch("EXP600000001");
        waitingTimes(tabs).getChildAt(0).performClick();
        Activity detail = AppDriver.settle(tabs);

        assertEquals(AttractionDetailActivity.class, detail.getClass());
        assertTrue(shows(detail, "Orbit Coaster", "Standard", "25 minutes"));
        assertTrue(shows(detail, "EXPRESS", "5 minutes"));
        assertTrue(shows(detail, "A fast coaster with three loops.", "Restrictions", "Minimum height 120 cm",
                "Information", "Lasts 3 minutes", "Opening hours 10:00", "Closes at 18:00"));

        detail.onBackPressed();
        // Back returns to the tabs; the list is looked up again from that activity, and its fourth
        // row is the closed ride.
        tabs = AppDriver.settle(detail);
        ((ListView) tabs.findViewById(R.id.lsv_attractions)).getChildAt(3).performClick();
        detail = AppDriver.settle(tabs);

        assertTrue(shows(detail, "Sky Tower", "Closed for maintenance"));
        // The closure text must be the exact content of this view, not only present somewhere, and
        // the view checked next must be GONE.
        assertEquals("Closed for maintenance", ((TextView) detail.findViewById(2131297283)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(2131296847).getVisibility());
    }

    @Test
    public void anUpdateOrALateAnswerWithNoRidesLoadedLeavesTheTabsRunning() throws Exception {
        Activity tabs = launch(null);
        // No rides loaded, as a failed catalogue call leaves it: the list opens the start screen again.
        AppState.INSTANCE.attractions = null;
        tabs.findViewById(R.id.nav_favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is taken while it is still added, so the late callback below targets a
        // fragment that has since been replaced.
        WaitingTimesFragment list = (WaitingTimesFragment) ((FragmentActivity) tabs).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The update broadcast reaches the list while attractions is null; the test passes only if
        // nothing throws.
        LocalBroadcastManager.getInstance(tabs).sendBroadcast(new Intent("UPDATE_ATTRACTION_TIMES"));
        shadowOf(Looper.getMainLooper()).idle();

        // The waiting times answer after the user has gone home.
        tabs.findViewById(R.id.nav_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure is delivered to a fragment that is no longer added and must not crash;
        // isAdded then shows it was detached when the callback ran.
        new WaitingTimesCallback(list).onFailure(null, new IOException("late"));
        assertFalse(list.isAdded());
        // Runs any work the callback posted, so a crash caused by it would fail the test here.
        AppDriver.settle(tabs);
    }

    @Test
    public void withoutAnActivePassNoWaitsAreShown() throws Exception {
        Activity tabs = launch(null);
        waitingTimes(tabs);
        // Without a pass both queues show the placeholder in place of minutes.
        assertTrue(shows(tabs, "Orbit Coaster", "Standard", "---", "EXPRESS", "---"));

        // A pass that is not valid yet gives no right to the waits either.
        tabs = addPass(tabs, "EXP500000001");
        ListView list = waitingTimes(tabs);
        assertTrue(shows(tabs, "Orbit Coaster", "Standard", "---", "EXPRESS", "---"));
        assertTrue(shows(tabs, "Sky Tower", "Standard", "---"));
        // No minute value shows, even for the ride that shows 25 min with an active pass.
        assertFalse(AppDriver.texts(tabs).contains("25 min"));

        list.getChildAt(0).performClick();
        Activity detail = AppDriver.settle(tabs);
        assertTrue(shows(detail, "Orbit Coaster", "Standard", "---"));
        assertTrue(shows(detail, "EXPRESS", "---"));
        assertFalse(AppDriver.texts(detail).contains("25 minutes"));
    }
}
