/*
 * Starts ProfileLoginActivity from the registration screen when clicked. No extras are attached,
 * so the login screen gets none of this activity's state, such as fromCommerce.
 */
package app.profile.ui;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileRegistrationActivity;

public class OpenLoginListener implements View.OnClickListener {

    public final ProfileRegistrationActivity activity;

    public OpenLoginListener(ProfileRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { /* Apertura procedura login utente */

        Intent changePasswordSuccess = new Intent(activity, ProfileLoginActivity.class);
        activity.startActivity(changePasswordSuccess);

    }
}
