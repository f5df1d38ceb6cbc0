/*
 * Opens the change-password screen with an explicit intent built from the fragment's context and
 * started through the fragment.
 */
package app.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.profile.ProfileChangePasswordActivity;

public final class OpenChangePasswordClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public OpenChangePasswordClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // View.OnClickListener
    public final void onClick(View v) {
        // The fragment must be attached here; otherwise getContext returns null.
        Context context = fragment.getContext();
        Intent activity = new Intent(context, ProfileChangePasswordActivity.class);
        fragment.startActivity(activity);
    }
}
