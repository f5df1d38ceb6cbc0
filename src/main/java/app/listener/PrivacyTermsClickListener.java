/*
 * Opens firstLinkUrl through an ACTION_VIEW intent; the URL is read when clicked, so the value
 * PrivacyDataCallback last set on the activity is used.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jallazo.gardalandexpress.ui.PrivacyActivity;

public final class PrivacyTermsClickListener implements android.view.View.OnClickListener {
    
    public final PrivacyActivity activity;

    public PrivacyTermsClickListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
       activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.firstLinkUrl)));
	}
}
