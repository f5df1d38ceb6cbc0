/*
 * Starts ProfileRegistrationActivity from the login screen and passes the login activity's
 * fromCommerce value along as an intent extra.
 */
package app.profile.ui;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileRegistrationActivity;

public class OpenRegistrationListener implements View.OnClickListener {

    public final ProfileLoginActivity activity;

    public OpenRegistrationListener(ProfileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { /* Apertura procedura registrazione utente */

        Intent intent = new Intent(activity, ProfileRegistrationActivity.class);
        // The extra is looked up by this key, so the receiving activity must read exactly
        // "fromCommerce".
        intent.putExtra("fromCommerce", activity.fromCommerce);
        activity.startActivity(intent);

    }
}
