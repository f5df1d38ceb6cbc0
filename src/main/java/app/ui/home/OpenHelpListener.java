/*
 * Click handler that starts the help screen from the home fragment's current activity; it holds
 * the fragment and asks it for the activity only at click time.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.shared.HelpActivity;

public final class OpenHelpListener implements View.OnClickListener {
  private final HomeFragment homeFragment;
  
  public OpenHelpListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  public final void onClick(View v) {
    homeFragment.startActivity(new Intent(this.homeFragment.getActivity(), HelpActivity.class));
  }
}
