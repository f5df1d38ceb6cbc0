/*
 * Confirms the privacy screen: a click records PRIVACY_ACCEPTED as "YES" in the GARDALANDEXPRESS
 * preferences and then restarts the splash flow.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.PrivacyActivity;
import com.jallazo.gardalandexpress.ui.SplashActivity;

public final class PrivacyAcceptListener implements android.view.View.OnClickListener {

    public final PrivacyActivity activity;

    public PrivacyAcceptListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // commit() writes synchronously, so the flag is stored before SplashActivity starts.
        activity.getApplicationContext().getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit().putString("PRIVACY_ACCEPTED", "YES").commit();
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }
}
