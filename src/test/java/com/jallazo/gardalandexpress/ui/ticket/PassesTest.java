/*
 * Tests adding, naming, listing and activating passes through the UI, on a fresh device for each
 * test. home accepts privacy and returns the home tab. click, inDialog and row find and press
 * views, asserting that the click had a listener, that the dialog is showing, or that the row
 * exists. typeCode enters a code by hand after the entry's debounce. One test checks that a detail
 * screen closes on an unknown id, one follows two passes from entry to activation and refresh, and
 * one delivers a scanner result to link a child pass to a season pass, then reads what was stored.
 */
package com.jallazo.gardalandexpress.ui.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Subscriptions;
import com.jallazo.gardalandexpress.ui.CaptureActivityPortrait;
import com.jallazo.gardalandexpress.ui.PrivacyActivity;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import network.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PassesTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
    }

    /** First launch, privacy accepted: the home tab of a fresh device account. */
    static Activity home() throws Exception {
        Activity top = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // On a fresh device the first screen after the splash must be the privacy screen.
        assertEquals(PrivacyActivity.class, top.getClass());
        return click(top, top.findViewById(R.id.act_activity_privacy_confirm_button));
    }

    static Activity click(Activity top, View view) throws Exception {
        // performClick returns false when no listener is set, so a button that does nothing fails
        // here rather than later.
        assertTrue(view.performClick());
        return AppDriver.settle(top);
    }

    static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Guards against reading a dialog that was already dismissed.
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    /** The row of a list that shows the text. */
    static View row(ListView list, String text) {
        // Only rows laid out are searched, as getChildCount counts views, not adapter items, and
        // the text must match exactly.
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError(text + " not listed");
    }

    static boolean shows(View view, String text) {
        // EditText and Button extend TextView, so their text is compared too; the search goes
        // depth first and stops at the first match.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Types a code into the add-pass screen's manual entry dialog and saves it. */
    static Activity typeCode(Activity add, String code) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // past the entry's 1 s debounce
        add.findViewById(R.id.layoutManualTicket).performClick();
        ((EditText) inDialog(R.id.txtDialogInput)).setText(code);
        return click(add, inDialog(R.id.btnDialogOk));
    }

    @Test
    public void theDetailOfAPassNoLongerStoredClosesAtOnce() throws Exception {
        Activity detail = AppDriver.start(TicketDetailActivity.class,
                new Intent().putExtra("ticket04", 999).putExtra("origin01", "ticketListActivity"));
        // An id that no stored pass has makes the activity finish while it is created, which
        // isFinishing shows right after start.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void addsTwoPassesShowsThemRenamesTheCustomerAndActivatesAPass() throws Exception {
        Activity top = home();
        // An unknown code leaves the add screen up with an error, so the next code is typed on the
        // same top.
        top = typeCode(click(top, top.findViewById(R.id.layoutTicketAdd)), "EXP999999999");
        assertTrue(AppDriver.texts(top).contains("Unknown pass code."));

        top = typeCode(top, "EXP500000001");
        // A known code with no owner asks whom it belongs to; a new person named Anna is created
        // and accepted.
        assertEquals(TicketAssociateToCustomerActivity.class, top.getClass());
        top.findViewById(R.id.buttonNewName).performClick();
        ((EditText) inDialog(R.id.txtDialogInput)).setText("Anna");
        inDialog(R.id.btnDialogOk).performClick();
        top = click(top, inDialog(R.id.buttonAccept));
        // The second pass is added through bntScan and given to the existing customer picked by
        // name in the list.
        top = typeCode(click(top, top.findViewById(R.id.bntScan)), "EXP200000001");
        ListView customers = top.findViewById(R.id.listViewCustomers);
        row(customers, "Anna").findViewById(R.id.btnAssociate).performClick();
        top = click(top, inDialog(R.id.buttonAccept));
        assertEquals(TabBarActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).contains("Anna"));

        RecyclerView row = top.findViewById(R.id.main_recyclerview);
        // Row 0 of the home list opens that customer's passes, which must list both codes.
        top = click(top, row.getChildAt(0).findViewById(R.id.container));
        assertEquals(TicketListActivity.class, top.getClass());
        List<String> texts = AppDriver.texts(top);
        assertTrue(texts.contains("EXP500000001") && texts.contains("EXP200000001"));

        // The list header opens a rename dialog, where Luca replaces Anna.
        top.findViewById(R.id.cpHeaderTicketsList).performClick();
        ((EditText) inDialog(R.id.txtNewName)).setText("Luca");
        top = click(top, inDialog(R.id.btnSend));
        assertTrue(AppDriver.texts(top).contains("Luca"));

        top = click(top, row(top.findViewById(R.id.lvTicketsList), "EXP200000001").findViewById(R.id.linearSub));
        assertEquals(TicketDetailActivity.class, top.getClass());
        // Before activation all five entries remain and the pass is not valid today;
        // activateButton changes the latter.
        assertTrue(AppDriver.texts(top).contains("Entries left: 5 of 5"));
        assertFalse(AppDriver.texts(top).contains("Valid today"));
        top = click(top, top.findViewById(R.id.activateButton));
        assertTrue(AppDriver.texts(top).contains("Valid today"));

        // back home, the passes refreshed from the server keep the new name
        top.onBackPressed();
        top = AppDriver.settle(top);
        top.onBackPressed();
        top = AppDriver.settle(top);
        // Moves the clock past the one-second tap guard, as typeCode does, so the btnRefresh tap
        // is not ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        top = click(top, top.findViewById(R.id.btnRefresh));
        texts = AppDriver.texts(top);
        assertTrue(texts.contains("Luca") && !texts.contains("Anna"));
    }

    @Test
    public void aScannedChildPassIsAssociatedToAFatherPass() throws Exception {
        Activity top = home();
        // EXP600000001 becomes the pass the child is linked to below.
        top = typeCode(click(top, top.findViewById(R.id.layoutTicketAdd)), "EXP600000001");
        top.onBackPressed(); // the season pass stays without a name
        top = AppDriver.settle(top);
        top = click(top, top.findViewById(R.id.bntScan));

        // the scanner opens for a result, which comes back as zxing's IntentIntegrator hands it
        top.findViewById(R.id.btnScanTicket).performClick();
        // The scan is started for a result, so it is taken from the for-result queue, and its
        // target must be the portrait capture activity.
        ShadowActivity.IntentForResult scan = shadowOf(top).getNextStartedActivityForResult();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.intent.getComponent().getClassName());
        // SCAN_RESULT carries the code and SCAN_RESULT_FORMAT the barcode type.
        shadowOf(top).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "EXP300000001").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        top = AppDriver.settle(top);
        // A scanned child pass leads to choosing a father pass rather than a customer.
        assertEquals(TicketAssociateToSubscriptionActivity.class, top.getClass());

        ListView fathers = top.findViewById(R.id.listViewSubscriptions);
        top = click(top, row(fathers, "EXP600000001").findViewById(R.id.associateButton3));
        assertEquals(TabBarActivity.class, top.getClass());
        // Reads the pass list the app keeps as JSON in its shared preferences; findFirst().get()
        // throws if the child was not stored.
        String stored = top.getSharedPreferences("GARDALANDEXPRESS", 0).getString("SUBSCRIPTIONS", "");
        Subscription child = new Gson().fromJson(stored, Subscriptions.class).getItems().stream()
                .filter(s -> s.getMediaCode().equals("EXP300000001")).findFirst().get();
        // The link is stored as the father's media code, and the child's status is 0.
        assertEquals("EXP600000001", child.getFatherMediaCode());
        assertEquals(0, child.getStatus().intValue());
    }
}
