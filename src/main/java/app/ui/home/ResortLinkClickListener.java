/*
 * Opens the resort app from the home screen in fallback steps: first the deep link, then the store
 * URL, both read from the fragment's fields at click time, and last an error dialog.
 */
package app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helper.LocalizedStrings;

public final class ResortLinkClickListener implements View.OnClickListener {
  private final HomeFragment homeFragment;
  
  public ResortLinkClickListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  public final void onClick(View v) {
    Activity activity = this.homeFragment.activity;

    try {
      Intent deepLinkIntent = new Intent("android.intent.action.VIEW",Uri.parse(this.homeFragment.resortDeepLink));
      homeFragment.startActivity(deepLinkIntent);
    }
    catch (Exception e)
    {

      // Reached when starting the deep link throws, for example when no installed app can handle
      // it; the plain store URL is tried instead.
      try {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.homeFragment.resortAppUrl));
        homeFragment.startActivity(intent);
      }
      catch (Exception ex)
      {
        LocalizedStrings localizedStrings = new LocalizedStrings(homeFragment.getContext());
        String title = localizedStrings.get("dialog", "lblResortTitle");
        String message = localizedStrings.get("dialog", "lblResortError");

        try {
          HomeFragment.showErrorDialog(activity, title, message);
        }
        catch (Exception exc)
        {}
      }
    }


  }
}
