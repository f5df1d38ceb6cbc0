/*
 * Ignores refresh clicks under one second after the last accepted one; otherwise asks the fragment
 * to refresh subscriptions.
 */
package app.ui.home;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class SubscriptionRefreshListener implements View.OnClickListener {
  private final HomeFragment homeFragment;
  
  public SubscriptionRefreshListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  public final void onClick(View v) {
    long lastClickTime = SystemClock.elapsedRealtime();
    // ignore clicks within one second of the previous refresh
    if (lastClickTime - homeFragment.lastClickTime < 1000L) {
        return;
    }
    v.setEnabled(false);
    v.setClickable(false);
    FragmentActivity fragmentActivity = this.homeFragment.getActivity();
    this.homeFragment.refreshSubscriptions(fragmentActivity);
    v.setEnabled(true);
    v.setClickable(true);
    // Stored on the fragment; a click at 5400 ms after one accepted at 5000 ms differs by 400,
    // under 1000, and is ignored.
    homeFragment.lastClickTime = SystemClock.elapsedRealtime();
  }
}
