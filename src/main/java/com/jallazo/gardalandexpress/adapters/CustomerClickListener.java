/*
 * Opens a ticket screen for the tapped customer, using the owning adapter's context. A customer
 * whose id is "-1" goes to the add-ticket activity. Any other customer goes to the ticket list,
 * with the customer id passed as the "ticket05" extra.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

public final class CustomerClickListener implements View.OnClickListener {
    public final CustomerAdapter adapter;
    public final Customer customer;

    public CustomerClickListener(CustomerAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        Intent i;
        final Customer c = customer;
        // The id is compared with equals, so a customer with a null id throws here instead of
        // opening either screen.
        if (c.getId().equals("-1")) {
            i = new Intent(adapter.context, TicketAddActivity.class);
        } else {
            i = new Intent(adapter.context, TicketListActivity.class);
            i.putExtra("ticket05", c.getId());
        }
        adapter.context.startActivity(i);
    }
}
