/*
 * Click handler that moves the user from the success screen to the ticket list, marking that the
 * list is opened after an order.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.SuccessActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

// Opens TicketListActivity from SuccessActivity
public final class SuccessToTicketsClickListener implements View.OnClickListener {
    /**
     * The success screen, used as the Context for the Intent and to start the next activity.
     */
    public final SuccessActivity activity;

    public SuccessToTicketsClickListener(SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Create intent to open TicketListActivity
        Intent ticketIntent = new Intent(this.activity, TicketListActivity.class);
        ticketIntent.putExtra("ticket05", "");
        ticketIntent.putExtra("fromOrder", true);
        // Starts the list without asking for a result and without finishing this screen, so the
        // success screen stays beneath it.
        this.activity.startActivity(ticketIntent);
    }

}
