/*
 * Drives the app's launch from SplashActivity on a fresh device and follows the screens it opens.
 * A first launch stops at PrivacyActivity. Accepting there leads to the tab host, stores a device
 * user with a JWT, and keeps five catalogues in the app's shared preferences. Later tests reuse
 * that first launch, then launch again to check three cases: the token refresh, a required newer
 * version, and a backend that has been stopped.
 */
package com.jallazo.gardalandexpress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import network.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
    }

    static Activity launch() throws Exception {
        // Starts SplashActivity with a MAIN intent and lets AppDriver settle it, so the screen
        // returned is whichever one ends on top, not the splash itself.
        return AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void firstLaunchShowsPrivacyThenRegistersTheDeviceAndCachesTheCatalogues() throws Exception {
        Activity top = launch();
        assertEquals(PrivacyActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).contains("I accept"));

        top.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        top = AppDriver.settle(top);

        assertEquals(TabBarActivity.class, top.getClass());
        // the tab titles and the home labels come from the downloaded texts
        assertTrue(AppDriver.texts(top).containsAll(List.of("Waiting times", "Bookings", "Profile", "Your Express passes", "How it works")));
        SharedPreferences prefs = top.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
        // The stored user is JSON text; this only checks that a jwtToken field starting with "ey"
        // was saved.
        assertTrue(prefs.getString("TEMPORARY_USER", "").contains("\"jwtToken\":\"ey"));
        // Each of the five catalogue keys must hold a non-empty string after the first launch, and
        // the key is the failure message.
        for (String catalogue : new String[]{"PRODUCTS", "TRANSLATIONS", "ATTRACTIONS", "FASTTRACKS", "BADGES"})
            assertFalse(catalogue, prefs.getString(catalogue, "").isEmpty());
    }

    /** First launch, then privacy accepted: the tab host with a device account. */
    static Activity firstLaunch() throws Exception {
        Activity privacy = launch();
        privacy.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
        return AppDriver.settle(privacy);
    }

    @Test
    public void secondLaunchRefreshesTheTokensOfTheStoredUser() throws Exception {
        // The preferences come from the first launch's tab host, and the stored user is captured
        // before the second launch, so before and after compare the same entry across the refresh.
        SharedPreferences prefs = firstLaunch().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
        String before = prefs.getString("TEMPORARY_USER", "");

        assertEquals(TabBarActivity.class, launch().getClass());
        String after = prefs.getString("TEMPORARY_USER", "");
        assertTrue(after.contains("\"jwtRefreshToken\":\""));
        // A refresh token field plus a changed stored user shows that the second launch rewrote
        // the tokens.
        assertFalse(before.equals(after));
    }

    @Test
    public void aRequiredNewerVersionStopsAtTheUpdateNotice() throws Exception {
        firstLaunch();
        // Raising the backend's minimum Android version to 31 makes the app stop at the update
        // notice. The finally block puts 30 back even if an assertion fails.
        AppDriver.backend().setMinAndroidVersion(31);
        try {
            Activity top = launch();
            assertEquals(SplashInfoActivity.class, top.getClass());
            assertEquals(View.VISIBLE, top.findViewById(R.id.buttonInstallNewVersion).getVisibility());
            assertFalse(((TextView) top.findViewById(R.id.textViewSplashInfoTitle)).getText().toString().isEmpty());
        } finally {
            AppDriver.backend().setMinAndroidVersion(30);
        }
    }

    @Test
    public void aServerThatIsDownShowsTheErrorNotice() throws Exception {
        firstLaunch();
        // Stopping the backend after the first launch leaves the stored user in place, so the
        // second launch meets a failed request rather than the privacy screen.
        AppDriver.stopBackend();
        Activity top = launch();
        assertEquals(SplashInfoActivity.class, top.getClass());
        assertTrue(AppDriver.texts(top).contains("Unexpected error"));
    }
}
