/*
 * Click handler for the home scan button: it starts the ticket-add screen without extras, so no
 * media code is prefilled, using the fragment's activity as read at click time.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class OpenTicketAddButtonListener implements View.OnClickListener {
  private final HomeFragment homeFragment;
  
  public OpenTicketAddButtonListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  public final void onClick(View v) {
    Intent intent = new Intent(this.homeFragment.getActivity(), TicketAddActivity.class);
    this.homeFragment.startActivity(intent);
  }
}
