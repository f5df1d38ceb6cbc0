/*
 * Moves from TicketAssociateToSubscriptionActivity to TicketAddActivity, forwarding the ticket id
 * under "ticket01" and the origin under "origin01". No intent flags are set, so the current screen
 * stays on the back stack beneath the add screen.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToSubscriptionActivity;

public final class OpenTicketAddClickListener implements View.OnClickListener {
    public final TicketAssociateToSubscriptionActivity activity;

    public OpenTicketAddClickListener(TicketAssociateToSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        TicketAssociateToSubscriptionActivity TicketAssociateToSubscriptionActivity2 = this.activity;

        Intent intent = new Intent(TicketAssociateToSubscriptionActivity2, TicketAddActivity.class);
        intent.putExtra("ticket01", TicketAssociateToSubscriptionActivity2.ticketId);
        intent.putExtra("origin01", TicketAssociateToSubscriptionActivity2.origin);
        TicketAssociateToSubscriptionActivity2.startActivity(intent);
    }
}
