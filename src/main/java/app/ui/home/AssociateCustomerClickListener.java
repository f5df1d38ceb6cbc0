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
        TicketDetailActivity TicketDetailActivity2 = this.activity;

        Intent intent = new Intent(TicketDetailActivity2, TicketAssociateToCustomerActivity.class);
        intent.putExtra("ticket03", TicketDetailActivity2.subscription.getId());
        intent.putExtra("ticket02", TicketDetailActivity2.subscription.getMediaCode());
        TicketDetailActivity2.startActivity(intent);
    }
}
