/*
 * Opens the fragment's privacyStartup2 URL in whatever app handles ACTION_VIEW. There is no catch
 * here, so a missing handler throws.
 */
package app.profile.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenSecondLinkClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public OpenSecondLinkClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View v) {
        String url = fragment.privacyStartup2;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(intent);
    }
}
