package network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.mqtt.BackgroundSyncService;
import app.state.AppState;
import backend.Backend;
import okhttp3.OkHttpClient;

/**
 * Drives the app under Robolectric as a device would: the backend stand-in runs in this process
 * (fresh for each test), the main looper and the network calls are let finish, every activity and
 * service the app starts is started in turn (but for the camera's scan screen, whose result a test
 * hands in), and a finished screen's result goes back to the screen below it. Used by the tests and by the start (AppStart).
 */
public final class AppDriver {
    /**
     * One backend per process until stopBackend; backend() starts it lazily.
     */
    static Backend backend;
    /**
     * Robolectric gives each test a new Application, so a change here marks a new test.
     */
    static Application test;
    /**
     * Activities in the order they were created; index 0 is the bottom screen.
     */
    static final List<Activity> screens = new ArrayList<>();
    static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** The backend stand-in on the port of the app's api.base.url setting, publishing under the app's topic root. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            String pkg = R.class.getPackage().getName();
            int port = Integer.parseInt(ServiceFactory.BASE_URL.replaceAll(".*:(\\d+)/?$", "$1"));
            // The topic root is the last segment of R's package, here "gardalandexpress".
            backend = Backend.start(port, BackgroundSyncService.BROKER_URL, pkg.substring(pkg.lastIndexOf('.') + 1));
        }
        return backend;
    }

    /** Takes the backend stand-in down (a server that is down); the next backend() starts a fresh one. */
    public static synchronized void stopBackend() {
        Backend.stop();
        backend = null;
    }

    /**
     * A fresh install on a fresh device: no stored data, the app's session state cleared, its own
     * ANDROID_ID (so its device account is new on the server). The first call of a test also gives
     * it a backend with only the seed data.
     */
    public static void newDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app != test) {
            test = app;
            screens.clear();
            // Dropping the previous test's backend makes the backend() below a fresh one with only
            // the seed data.
            stopBackend();
            // a device starts the manifest's content providers (Picasso's among them) with the app; Robolectric doesn't
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            // Records every created activity so deliverResult can find the screen below a finished
            // one.
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { screens.add(a); }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            });
        }
        backend();
        // Services from the last device are destroyed on every call, not only on a new test.
        for (ServiceController<? extends Service> service : services) service.destroy();
        services.clear();
        // commit() rather than apply() writes synchronously, so the next read already sees the
        // cleared store.
        app.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().clear().commit();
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
        // 16 hex characters from a random UUID, the form ANDROID_ID has on a device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lets the app run until it is quiet (no queued work, no request in flight, no new screen for a
     * while), starting each activity and service it asks for and handing finished screens' results
     * back; returns the screen on top.
     */
    public static Activity settle(Activity top) throws Exception {
        long quietSince = System.currentTimeMillis();
        // A hard cap of 30 seconds; on reaching it the current top is returned even if the app is
        // still busy.
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each loop takes at most one pending activity and one pending service intent.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            boolean busy = next != null || service != null || inFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            if (next != null && next.getComponent() != null) {
                Class<?> screen = Class.forName(next.getComponent().getClassName());
                // the camera's scan screen can't run without a camera: a test hands its result in
                if (Activity.class.isAssignableFrom(screen) && !CaptureActivity.class.isAssignableFrom(screen))
                    top = start(screen.asSubclass(Activity.class), next);
            }
            // Only one service runs: a start asked for while one is in services is taken from the
            // queue and not started.
            if (service != null && service.getComponent() != null && services.isEmpty())
                services.add(Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1));
            Activity resumed = deliverResult();
            if (resumed != null) {
                top = resumed;
                busy = true;
            }
            if (busy) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 400) return top;
            Thread.sleep(20);
        }
        return top;
    }

    /** As Android does, a screen that finished with a result hands it to the open screen below it. */
    static Activity deliverResult() {
        // The bottom screen (i = 0) has nothing below it, so it never hands on a result.
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity done = screens.get(i);
            if (!done.isFinishing() || shadowOf(done).getResultIntent() == null) continue;
            int below = i - 1;
            while (below > 0 && screens.get(below).isFinishing()) below--;
            // Removed first so the same result is delivered only once.
            screens.remove(i);
            shadowOf(screens.get(below)).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            return screens.get(below);
        }
        return null;
    }

    static int inFlight() {
        // No Retrofit built yet means no call can be in flight.
        if (ServiceFactory.retrofit == null) return 0;
        // Counts only calls running on the OkHttp dispatcher, which assumes Retrofit's call
        // factory is an OkHttpClient.
        return ((OkHttpClient) ServiceFactory.retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    /** The texts shown on a screen, and on the dialog over it if there is one. */
    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
