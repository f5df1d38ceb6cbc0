/*
 * Opens TicketAssociateToCustomerActivity for the ticket shown in TicketDetailActivity. It passes
 * the subscription id under the extra key "ticket03" and the media code under "ticket02", so the
 * receiving screen must read these same keys.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToCustomerActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

public final class AssociateCustomerClickListener implements View.OnClickListener {
    public final TicketDetailActivity activity;

    public AssociateCustomerClickListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        Intent intent = new Intent(activity, TicketAssociateToCustomerActivity.class);
        intent.putExtra("ticket03", activity.subscription.getId());
        intent.putExtra("ticket02", activity.subscription.getMediaCode());
        activity.startActivity(intent);
    }
}
