package network;

import android.app.Activity;
import android.content.Intent;

import com.jallazo.gardalandexpress.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): boots the manifest's launcher activity under Robolectric with the backend
 * stand-in, follows the screens the app opens and prints each one's class and visible texts until
 * the app settles. Not part of the test run (pom.xml excludes it); tools/start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver.newDevice();
        Activity top = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // At most 20 screens are followed.
        for (int screen = 0; screen < 20; screen++) {
            Activity settled = AppDriver.settle(top);
            // The first settle is always printed; later, a settle that brings no new top screen
            // ends the run.
            if (settled == top && screen > 0) break;
            top = settled;
            System.out.println("== " + top.getClass().getName());
            for (String text : AppDriver.texts(top)) System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
