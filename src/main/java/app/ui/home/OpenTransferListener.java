/*
 * Click handler that opens the transfer selection screen, using the activity the fragment stored
 * in onAttach rather than asking for it again; it is attached only when subscriptions exist.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.shared.TransferSelectionActivity;

public final class OpenTransferListener implements View.OnClickListener {
  private final HomeFragment homeFragment;
  
  public OpenTransferListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  public final void onClick(View v) {
    this.homeFragment.startActivity(new Intent(this.homeFragment.activity, TransferSelectionActivity.class));
  }
}
