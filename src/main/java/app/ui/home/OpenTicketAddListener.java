/*
 * Click handler for the empty-state add-ticket area, starting the ticket-add screen with no extras
 * from the fragment's activity as it stands when clicked.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class OpenTicketAddListener implements View.OnClickListener {
  private final HomeFragment homeFragment;
  
  public OpenTicketAddListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  public final void onClick(View v) {
    this.homeFragment.startActivity(new Intent(this.homeFragment.getActivity(), TicketAddActivity.class));
  }
}
