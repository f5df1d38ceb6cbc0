/*
 * Tries the fragment's deep resort link first. If starting it throws, for example because no app
 * handles it, the fallback resort URL is tried, and a failure of both is swallowed.
 */
package app.profile.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenWebsiteClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public OpenWebsiteClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        try {
            Intent activity = new Intent(Intent.ACTION_VIEW, Uri.parse(this.fragment.deepResortLink));
            fragment.startActivity(activity);
        } catch (Exception ignoreResolver) { // TODO: log
            // Runs only when the first attempt threw.
            try {
                Intent newActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(this.fragment.androidResortUrl));
                fragment.startActivity(newActivity);
            } catch (Exception ignore) { // TODO: log
            }
        }
    }
}
