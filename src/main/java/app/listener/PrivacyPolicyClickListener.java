/*
 * Opens secondLinkUrl through an ACTION_VIEW intent; the URL is read at click time, so it reflects
 * what PrivacyDataCallback last set on the activity.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jallazo.gardalandexpress.ui.PrivacyActivity;

public final class PrivacyPolicyClickListener implements android.view.View.OnClickListener {
    public final PrivacyActivity activity;

    public PrivacyPolicyClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
       activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.secondLinkUrl)));
	}
}
