package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.jallazo.gardalandexpress.models.Customer;

/**
 * Sottocartella: adapters
 * -----------------------
 * Listener CustomerSelectListener: gestisce il click su "Associa" per un
 * cliente specifico.
 * Chiama showAssociateDialog sull'activity dell'adapter, se presente.
 */
public final class CustomerSelectListener implements View.OnClickListener {

    public final CustomerAdapter2 adapter;
    public final Customer customer;

    public CustomerSelectListener(CustomerAdapter2 adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public final void onClick(View v) {

        // This class sets no activity itself. When it is unset the click does nothing; otherwise
        // the customer name and the adapter's current selectedTicket are passed on.
        if (adapter.activity != null) {
            adapter.activity.showAssociateDialog(customer.getName(), adapter.selectedTicket);
        }

    }
}
