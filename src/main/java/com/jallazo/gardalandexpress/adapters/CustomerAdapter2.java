/*
 * Lists customers for TicketAssociateToCustomerActivity; each row shows the customer's name and a
 * localized associate button. Clicking the button goes through CustomerSelectListener, which
 * passes that customer's name and the selectedTicket held here to the activity's
 * showAssociateDialog.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.helper.LocalizedStrings;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToCustomerActivity;

import java.util.List;

/**
 * Sottocartella: adapters
 * -----------------------
 * Adapter CustomerAdapter2 per la ListView della lista clienti
 * (TicketAssociateToCustomerActivity)
 * Interfaccia: Mostra clienti con bottone "Associa".
 * Listener: Aggiunge listener su clic bottone associa.
 */
public final class CustomerAdapter2 extends BaseAdapter {

    public TicketAssociateToCustomerActivity activity;
    public List<Customer> customers;
    /**
     * Passed unchanged with every selection, so all rows associate with the same ticket.
     */
    public String selectedTicket;

    /**
     * Leaves activity, customers and selectedTicket null; they must be assigned before the list
     * asks for rows, since getCount reads customers.
     */
    public CustomerAdapter2() {
    }

    public CustomerAdapter2(TicketAssociateToCustomerActivity activity, List<Customer> customers, String selectedTicket) {
        this.activity = activity;
        this.customers = customers;
        this.selectedTicket = selectedTicket;
    }

    @Override
    public final int getCount() {
        return this.customers.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.customers.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        final var context = this.activity;

        if (convertView == null) {
            // Inflated only when there is no recycled row to rebind.
            convertView = LayoutInflater.from(context).inflate(R.layout.ticket_associate_to_customer_list_item, parent, false);
        }

        final var currentCustomer = (Customer) this.customers.get(position);

        // Btn text binding
        final var btn = (Button) convertView.findViewById(R.id.btnAssociate);

        // A new instance for each row. If a lookup fails, the button keeps whatever text the
        // reused or freshly inflated row already had.
        final var localizedStrings = new LocalizedStrings(context);

        try {
            btn.setText(localizedStrings.get("ticket", "btnAssociate"));
        } catch (Exception ignored) {
        }

        // Customer name binding
        final var lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);

        try {
            lblTitle.setText(currentCustomer.getName());
        } catch (Exception ignored) {
        }

        // Btn click
        final var btnAdd = (Button) convertView.findViewById(R.id.btnAssociate);

        // Rebound on every call, so a recycled row selects its current customer rather than the
        // one it showed before.
        btnAdd.setOnClickListener(new CustomerSelectListener(this, currentCustomer));

        return convertView;
    }
}
