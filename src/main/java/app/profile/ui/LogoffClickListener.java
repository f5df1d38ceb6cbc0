/*
 * Logs the user out. For a logged-in user it first sends a logoff request with the email,
 * password, device id and stored Firebase token, and ignores the answer. In every case it then
 * clears the stored session, loads the temporary user and reopens the tab bar activity with that
 * user.
 */
package app.profile.ui;

import android.content.Context;
import android.view.View;

import com.jallazo.gardalandexpress.api.TokenService;
import com.jallazo.gardalandexpress.dto.token.LoginRequest;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import app.helper.AppUtils;
import app.helper.PrefsStore;
import network.ServiceFactory;
import app.state.AppState;
import app.mqtt.BackgroundSyncService;

public final class LogoffClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public LogoffClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    // TODO: extract business logic to separate class / AppState?
    @Override // View.OnClickListener
    public final void onClick(View v) {

        User user = AppState.INSTANCE.user;

        // A null or non-logged user skips the server call, but the local reset below still runs.
        if (user != null && user.isLoggedUser()) {

            LoginRequest request = new LoginRequest();
            request.setEmail(user.getEmail());
            request.setPassword(user.getPassword());
            String deviceId = AppUtils.getDeviceId(fragment.getContext());
            request.setDeviceId(deviceId);
            // Reads the token from the app's private preferences and defaults to an empty string
            // when none is stored.
            String firebaseToken = fragment.getContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
                    .getString("USER_FIREBASE_TOKEN", "");
            // A null or empty token is sent as an empty string, so the request never carries null.
            if (firebaseToken != null && firebaseToken.length() > 0) {
                request.setFirebaseToken(firebaseToken);
            } else {
                request.setFirebaseToken("");
            }
            // The logoff is queued without waiting, and the callback built with code 24 ignores
            // the answer, so the local logout never depends on the server.
            ServiceFactory.create(TokenService.class).logoff(request)
                    .enqueue(new callbacks.IgnoredAnswerCallback(24));
        }
        Context context = fragment.getContext();
        BackgroundSyncService backgroundSync = TabBarActivity.backgroundSync;
        PrefsStore prefs = new PrefsStore(context);
        // The session is cleared before the temporary user is read from the same store.
        prefs.clearSession(true);
        User anonymousUser = prefs.getUser("TEMPORARY_USER");
        // The tab bar activity is reopened with the temporary user in place of the previous one.
        TabBarActivity.openWithUser(context, anonymousUser);
    }
}
