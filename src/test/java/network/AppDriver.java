package network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.mqtt.BackgroundSyncService;
import app.state.AppState;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import backend.Backend;
import okhttp3.OkHttpClient;

/**
 * Drives the app under Robolectric as a device would: the backend stand-in runs in this process,
 * the main looper and the network calls are let finish, and every activity the app starts is
 * started in turn. Used by the tests and by the start (AppStart).
 */
public final class AppDriver {
    static Backend backend;

    /** The backend stand-in on the port of the app's api.base.url setting, publishing under the app's topic root. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            String pkg = R.class.getPackage().getName();
            int port = Integer.parseInt(ServiceFactory.BASE_URL.replaceAll(".*:(\\d+)/?$", "$1"));
            backend = Backend.start(port, BackgroundSyncService.BROKER_URL, pkg.substring(pkg.lastIndexOf('.') + 1));
        }
        return backend;
    }

    /** Takes the backend stand-in down (a server that is down); the next backend() starts a fresh one. */
    public static synchronized void stopBackend() {
        Backend.stop();
        backend = null;
    }

    /** A fresh install on a fresh device: the app's session state cleared, its own ANDROID_ID (so its device account is new on the server). */
    public static void newDevice() {
        AppState state = AppState.INSTANCE;
        state.locale = "";
        state.user = null;
        state.attractions = null;
        state.bookings = null;
        state.subscriptions = null;
        state.fastTracks = null;
        state.carts = null;
        state.items = null;
        state.loading = false;
        state.loggedIn = false;
        TabBarActivity.instance = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lets the app run until it is quiet (no queued work, no request in flight, no new screen for a
     * while), starting each activity it asks for; returns the screen on top.
     */
    public static Activity settle(Activity top) throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            boolean busy = next != null || inFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            if (next != null && next.getComponent() != null) {
                Class<?> screen = Class.forName(next.getComponent().getClassName());
                if (Activity.class.isAssignableFrom(screen))
                    top = start(screen.asSubclass(Activity.class), next);
            }
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) return top;
            Thread.sleep(20);
        }
        return top;
    }

    static int inFlight() {
        if (ServiceFactory.retrofit == null) return 0;
        return ((OkHttpClient) ServiceFactory.retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    /** The texts shown on a screen, and on the dialog over it if there is one. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
