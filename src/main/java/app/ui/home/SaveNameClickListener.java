/*
 * Saves a name typed in the AddNameClickListener dialog as a new customer of
 * TicketAssociateToCustomerActivity. It reloads the stored customers from PrefsStore, filters and
 * sorts them, and appends a customer that BookingHelper builds from the name. It then rebinds the
 * activity's list view to a new CustomerAdapter2 over that list and opens the associate dialog for
 * the name and the activity's ticket number. The input dialog is cancelled in every case.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.helper.BookingHelper;
import app.helper.PrefsStore;

import com.jallazo.gardalandexpress.adapters.CustomerAdapter2;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToCustomerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class SaveNameClickListener implements View.OnClickListener {
    public final TicketAssociateToCustomerActivity activity;

    public final EditText nameInput;

    public final AlertDialog dialog;

    public SaveNameClickListener(TicketAssociateToCustomerActivity activity, EditText nameInput, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        TicketAssociateToCustomerActivity TicketAssociateToCustomerActivity2 = this.activity;
        EditText editText0 = this.nameInput;
        AlertDialog alertDialog0 = this.dialog;
        String s = editText0.getText().toString();
        // Only the exact empty string is rejected; a name made only of spaces is saved as typed.
        if (!s.equals("")) {
            // The list starts empty and is replaced only by a non-null stored list, so customers
            // is never null below and customerList always ends up a list.
            Collection<Customer> customers = new ArrayList<Customer>();

            if (new PrefsStore(TicketAssociateToCustomerActivity2).getCustomers() != null) {
                customers = new PrefsStore(TicketAssociateToCustomerActivity2).getCustomers();
            }

            List<Customer> customerList = null;

            if (customers != null) {
                FilterPredicate filter = new FilterPredicate(6);
                Comparator<? super Customer> comparator = Comparator.comparing(new com.google.android.material.color.utilities.h_2(3));

                customerList = customers.stream().filter(filter).sorted(comparator).collect(Collectors.toList());
            }

            // The activity's customers field is replaced rather than merged, so the new customer
            // goes onto the freshly loaded list and is appended last, after the sort.
            TicketAssociateToCustomerActivity2.customers = customerList;

            Customer newCustomer = BookingHelper.createCustomer(TicketAssociateToCustomerActivity2, "1", s);
            TicketAssociateToCustomerActivity2.customers.add(newCustomer);

            // Inject the Customers into the List
            List<Customer> customersUI = TicketAssociateToCustomerActivity2.customers;
            String ticketNumber = TicketAssociateToCustomerActivity2.ticketNumber;

            CustomerAdapter2 adapter = new CustomerAdapter2();
            adapter.activity = TicketAssociateToCustomerActivity2;
            adapter.customers = customersUI;
            adapter.selectedTicket = ticketNumber;
            TicketAssociateToCustomerActivity2.listView.setAdapter(adapter);

            // Show the associate dialog
            TicketAssociateToCustomerActivity2.showAssociateDialog(s, TicketAssociateToCustomerActivity2.ticketNumber);
        }
        alertDialog0.cancel();
    }
}
