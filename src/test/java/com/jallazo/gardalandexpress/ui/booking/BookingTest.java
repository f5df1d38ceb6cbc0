/*
 * Exercises booking flows end to end through the UI, on a fresh device for each test. setUp
 * accepts privacy, addPass scans a pass and names its owner, book opens a ride by id from the
 * waiting-times tab and joins with every pass offered, and showPass opens the first booking. The
 * field top holds the activity in front; each helper clicks within it and replaces it with what
 * AppDriver.settle returns, so the helpers must run in the order the flow needs. Tests that change
 * the backend, through AppDriver.backend() or an HTTP admin call, put the old setting back in a
 * finally block.
 */
package com.jallazo.gardalandexpress.ui.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import app.state.AppState;
import network.AppDriver;

/** The booking jobs on a fresh install, with passes added through the app (media codes of the stand-in's seed). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * The activity in front; every helper both reads it and reassigns it.
     */
    Activity top;

    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
        top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        top.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        top = AppDriver.settle(top);
    }

    @Test
    public void bothPassesJoinTheQueueTheBookingShowsInTheTabAndItsDetailThenLeavesTheQueue() throws Exception {
        // The first pass is added from the home layout and the second through bntScan, each given
        // to a new person.
        addPass(R.id.layoutTicketAdd, "EXP100000003", "Luca");
        addPass(R.id.bntScan, "EXP100000004", "Sara");
        // Ride 1 is booked with both passes, hence "2 people".
        book(1);
        assertEquals(TabBarActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).containsAll(List.of("Orbit Coaster", "2 people", "Estimated wait")));

        showPass(BookingDetailActivity.class);
        assertTrue(AppDriver.texts(top).containsAll(List.of("Orbit Coaster", "Luca", "Sara")));
        // Leaving the queue needs the OK of the confirmation dialog, and the tabs then show the
        // booking as cancelled.
        tap(top.findViewById(R.id.getOutButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        top = AppDriver.settle(top);
        assertEquals(TabBarActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).contains("Cancelled"));
    }

    @Test
    public void theBookingsStayWhenTheTabsResumeWithAnExpiredToken() throws Exception {
        addPass(R.id.layoutTicketAdd, "EXP100000003", "Luca");
        book(1);
        // A one-second token, set back to 3600 in finally so later tests get long tokens again.
        AppDriver.backend().setTokenSeconds(1);
        try {
            // The next launch renews the session with a token that expires before the tabs resume.
            AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
            // Sleeps in real time for longer than the one-second token, so it has lapsed by the
            // next start.
            Thread.sleep(2100);
            // The extra main01 = booking_list starts the tabs on the bookings list, whose entry
            // must still show after the session is renewed.
            top = AppDriver.settle(AppDriver.start(TabBarActivity.class, new Intent().putExtra("main01", "booking_list")));
            assertTrue(AppDriver.texts(top).containsAll(List.of("Orbit Coaster", "1 person")));
        } finally {
            AppDriver.backend().setTokenSeconds(3600);
        }
    }

    @Test
    public void aGroupLargerThanTheRidesMaximumIsSplitOnceConfirmed() throws Exception {
        addPass(R.id.layoutTicketAdd, "EXP100000001", "Luca");
        addPass(R.id.bntScan, "EXP100000002", "Sara");
        addPass(R.id.bntScan, "EXP100000003", "Anna");
        book(3); // Haunted Mine takes at most 2 people a booking
        // The split notice comes before anything is booked; btnSplitBooking accepts it, giving one
        // booking of 2 and one of 1.
        assertTrue(AppDriver.texts(top).contains("At most 2 people can be booked at once: 2 bookings will be made."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSplitBooking).performClick();
        top = AppDriver.settle(top);
        assertEquals(TabBarActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).containsAll(List.of("2 people", "1 person")));
    }

    @Test
    public void aTimetableRideIsBookedAtAChosenLaterSlot() throws Exception {
        addPass(R.id.layoutTicketAdd, "EXP100000005", "Luca");
        book(5);
        List<String> later = new ArrayList<>(), offered = new ArrayList<>();
        // Expected slots run every 30 minutes from 10:00 to 17:30, 16 in all, keeping only those
        // after the current wall-clock time; at 16:10 that leaves 16:30, 17:00 and 17:30.
        for (LocalTime slot = LocalTime.of(10, 0); !slot.isAfter(LocalTime.of(17, 30)); slot = slot.plusMinutes(30))
            if (slot.isAfter(LocalTime.now())) later.add(slot.toString());
        AlertDialog slots = ShadowAlertDialog.getLatestAlertDialog();
        for (CharSequence item : shadowOf(slots).getItems()) offered.add(item.toString());
        // Late in the day the list is empty and the dialog offers only the placeholder item, so
        // the test ends there.
        assertEquals(later.isEmpty() ? List.of("No times available") : later, offered);
        if (later.isEmpty()) return;

        // The last slot offered is 17:30 whenever any slot is left, and the tabs must then show
        // it.
        shadowOf(slots).clickOnItem(later.size() - 1);
        top = AppDriver.settle(top);
        assertEquals(TabBarActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).containsAll(List.of("Pirate Show", "17:30")));
    }

    @Test
    public void atYourTurnAWrongCodeIsRefusedTheGateQrOpensTheTurnstileAndItsNfcTagUsesTheBooking() throws Exception {
        staff("{\"id\":2,\"isLimited\":false}"); // River Rapids has express places again
        try {
            addPass(R.id.layoutTicketAdd, "EXP100000006", "Luca");
            book(2);
            List<Booking> bookings = AppState.INSTANCE.getBookings();
            // The last booking, the one just made, is called by the backend, so its turn has come.
            AppDriver.backend().callBooking(bookings.get(bookings.size() - 1).getId());
            top = AppDriver.settle(AppDriver.start(TabBarActivity.class, new Intent().putExtra("main01", "booking_list")));
            // The device reports NFC support with the adapter off, so the booking action asks to
            // turn it on; cancelling keeps it off and leads to the QR screen.
            shadowOf(top.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
            NfcAdapter nfc = NfcAdapter.getDefaultAdapter(top);
            shadowOf(nfc).setEnabled(false);
            tap(((ListView) top.findViewById(R.id.lsv_bookings)).getChildAt(0).findViewById(R.id.btnBookingAction));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick(); // NFC stays off
            top = AppDriver.settle(top);
            assertEquals(BookingActiveQrActivity.class, top.getClass());
            // The text list is the failure message, so a failed match prints what the screen
            // showed instead of a "Called at HH:MM" line.
            assertTrue(AppDriver.texts(top).toString(), AppDriver.texts(top).stream().anyMatch(t -> t.matches("Called at \\d\\d:\\d\\d")));

            // The gate code of another ride is refused with a dialog, which must be dismissed
            // before the next scan.
            scan(R.id.scanButton, "RIDE-ORBIT-GATE");
            assertTrue(AppDriver.texts(top).contains("The code does not belong to this ride."));
            ShadowDialog.getLatestDialog().dismiss();
            scan(R.id.scanButton, "RIDE-RAPIDS-GATE");
            assertEquals(BookingTurnstileActivity.class, top.getClass());
            assertTrue(AppDriver.texts(top).contains("River Rapids"));

            // NFC is on now, so showPass expects the NFC screen for the same booking.
            shadowOf(nfc).setEnabled(true);
            tap(top.findViewById(R.id.btnTurnstileDone));
            top = AppDriver.settle(top);
            showPass(BookingActiveNfcActivity.class);
            // Reader mode calls back on a binder thread: a tag that is not NfcV shows the NFC error.
            Thread reader = new Thread(() -> shadowOf(nfc).dispatchTagDiscovered(
                    Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 0)));
            // join waits for the dispatch, so the settle after it runs whatever the callback
            // posted to the main looper.
            reader.start();
            reader.join();
            top = AppDriver.settle(top);
            assertTrue(AppDriver.texts(top).contains("The tag could not be read, please try again."));
            ShadowDialog.getLatestDialog().dismiss();
            // An NfcV tag gives its id least significant byte first: the gate's 04b2c3d4e5f6a1 backwards.
            byte[] id = {(byte) 0xa1, (byte) 0xf6, (byte) 0xe5, (byte) 0xd4, (byte) 0xc3, (byte) 0xb2, 0x04};
            // This tag is dispatched on the test thread; the settle after it must land on the tabs
            // with the booking used.
            shadowOf(nfc).dispatchTagDiscovered(Tag.createMockTag(id, new int[]{TagTechnology.NFC_V}, new Bundle[]{new Bundle()}, 0));
            top = AppDriver.settle(top);
            assertEquals(TabBarActivity.class, top.getClass());
            assertTrue(AppDriver.texts(top).contains("Used"));
        } finally {
            // Puts the ride back to limited even when an assertion failed.
            staff("{\"id\":2,\"isLimited\":true}");
        }
    }

    /** A tap on a shown view, a moment after the last one (the screens ignore taps within a second). */
    static void tap(View view) {
        // Fails on a hidden view, which performClick would still click.
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    /** Taps the scan button and hands the screen what the scanner would answer. */
    void scan(int button, String contents) throws Exception {
        tap(top.findViewById(button));
        // Takes the intent the tap started, so the result below answers that request.
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Delivers what a successful scan returns: RESULT_OK with the code in SCAN_RESULT.
        shadowOf(top).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        top = AppDriver.settle(top);
    }

    /** From home: scans a pass and gives it to a new person. */
    void addPass(int addButton, String mediaCode, String name) throws Exception {
        tap(top.findViewById(addButton));
        top = AppDriver.settle(top);
        scan(R.id.btnScanTicket, mediaCode);
        tap(top.findViewById(R.id.buttonNewName));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogInput)).setText(name);
        // OK closes the name dialog and another dialog follows, whose buttonAccept confirms;
        // getLatestDialog is read afresh for each step.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonAccept).performClick();
        top = AppDriver.settle(top);
    }

    /** From the tabs: opens the ride from the waiting times, books it and joins with every pass offered. */
    void book(int rideId) throws Exception {
        ((BottomNavigationView) top.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_favorites);
        top = AppDriver.settle(top);
        ListView rides = top.findViewById(R.id.lsv_attractions);
        // getView(i, null, rides) inflates a new row for the item, so the tap reaches its listener
        // even when that row is not on screen; the loop goes on after a match, and with no
        // matching id nothing is tapped and btnBook is not found below.
        for (int i = 0; i < rides.getAdapter().getCount(); i++)
            if (((Attraction) rides.getAdapter().getItem(i)).getId() == rideId)
                tap(rides.getAdapter().getView(i, null, rides).findViewById(R.id.attractionChildContainer));
        top = AppDriver.settle(top);
        tap(top.findViewById(R.id.btnBook));
        top = AppDriver.settle(top);
        ListView passes = top.findViewById(R.id.bookingSubscriptionList);
        // Each pass row with a visible checkbox is ticked; rows without one, or with it hidden,
        // stay out of the booking.
        for (int i = 0; i < passes.getAdapter().getCount(); i++) {
            View box = passes.getAdapter().getView(i, null, passes).findViewById(R.id.ckSubscription);
            if (box != null && box.getVisibility() == View.VISIBLE) box.performClick();
        }
        tap(top.findViewById(R.id.joinButton));
        top = AppDriver.settle(top);
    }

    /** The first booking's button in the bookings tab. */
    void showPass(Class<? extends Activity> opens) throws Exception {
        // Row 0 of the bookings list, so with several bookings the result depends on the list's
        // order.
        tap(((ListView) top.findViewById(R.id.lsv_bookings)).getChildAt(0).findViewById(R.id.btnBookingAction));
        top = AppDriver.settle(top);
        assertEquals(opens, top.getClass());
    }

    /** The park staff change a ride's waiting time on the stand-in's admin endpoint. */
    static void staff(String waitingTime) throws Exception {
        // setDoOutput(true) makes the request a POST carrying the JSON body, and getResponseCode
        // completes the exchange, which must answer 200.
        HttpURLConnection call = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + "admin/waitingtime").openConnection();
        call.setDoOutput(true);
        call.getOutputStream().write(waitingTime.getBytes("UTF-8"));
        assertEquals(200, call.getResponseCode());
    }
}
