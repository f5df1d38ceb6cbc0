/*
 * Parses the registration activity's privacyText string as a URI and opens it through an
 * ACTION_VIEW intent. It works like the first-link listener but reads a different field.
 */
package app.profile.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jallazo.gardalandexpress.ui.profile.ProfileRegistrationActivity;

public class OpenSecondUrlListener implements View.OnClickListener{

    public final ProfileRegistrationActivity activity;

    public OpenSecondUrlListener(ProfileRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { /* Apertura secondo link in pagina web esterna */

        Uri privacyURI = Uri.parse(activity.privacyText);
        Intent intent = new Intent(Intent.ACTION_VIEW, privacyURI);
        activity.startActivity(intent);

    }
}
