/*
 * Saves a new customer name typed into the rename dialog. On click it gathers the media codes of
 * every active and other ticket in the activity, renames the matching locally stored customer and
 * writes the list back to preferences. It then sends the name and codes to the subscription
 * service for the user id read from the token. Whatever happens, the dialog is closed at the end.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.auth0.android.jwt.JWT;

import app.helper.PrefsStore;
import app.state.AppState;

import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.CustomerMediaCodesRequest;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Customers;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import network.ServiceFactory;
import callbacks.CustomerUpdateCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public final class SaveCustomerNameListener implements View.OnClickListener {
  private final TicketListActivity ticketListActivity;
  private final EditText txtNewName;
  private final AlertDialog dialog;

  public SaveCustomerNameListener(TicketListActivity ticketListActivity, EditText txtNewName, AlertDialog dialog) {
    this.ticketListActivity = ticketListActivity;
    this.txtNewName = txtNewName;
    this.dialog = dialog;
  }

  public final void onClick(View v) {
    String newName = this.txtNewName.getText().toString();
    // An empty name skips all work; the dialog still closes below.
    if (!newName.equals(""))
    {
      TicketListActivity activity = this.ticketListActivity;
      java.util.ArrayList list = new ArrayList();
      Iterator iterator = activity.activeTickets.iterator();

      while(iterator.hasNext()) {
        Subscription element = (Subscription)iterator.next();
        list.add(element.getMediaCode());
      }

      iterator = activity.otherTickets.iterator();

      while(iterator.hasNext()) {
        Subscription element = (Subscription)iterator.next();
        list.add(element.getMediaCode());
      }

      // With no tickets there are no codes to send, so neither the local store nor the server is
      // touched.
      if (list.size() > 0) {

        PrefsStore prefsStore = new PrefsStore(this.ticketListActivity);
        List localCustomers = prefsStore.getCustomers();
        Optional customer = localCustomers.stream()
                .filter(new AttractionFilter(this.ticketListActivity, 6))
                .findFirst();

        if (customer.isPresent()) {
          // temp and customer.get() are the same object, so the rename and the set back at the
          // found index both act on the stored entry.
          int index = localCustomers.indexOf(customer.get());
          Customer temp = (Customer)customer.get();
          ((Customer) customer.get()).setName(newName);

          localCustomers.set(index, temp);
        }

        Customers customers = new Customers();
        customers.setItems(localCustomers);
        // The renamed list is persisted before any request is sent, and whether or not a user id
        // is found.
        prefsStore.putObject(customers, "CUSTOMERS");

        String userId = "";
        try {
          JWT decodedJWT = new JWT(AppState.INSTANCE.getJwtToken());
          userId = decodedJWT.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        }
        catch(Exception e){
        }

        // Without a user id from the token no request is sent, and the activity is asked to show
        // its default error.
        if(userId != "") {
          CustomerMediaCodesRequest customerMediaCodesRequest = new CustomerMediaCodesRequest();
          customerMediaCodesRequest.setMediaCodes(list);
          customerMediaCodesRequest.setCustomerName(newName);
          customerMediaCodesRequest.setUserId(userId);

          SubscriptionService subscriptionService = ServiceFactory.create(SubscriptionService.class);
          subscriptionService.updateCustomerName(customerMediaCodesRequest).enqueue(new CustomerUpdateCallback(22, this.ticketListActivity, newName, false));
        }
        else
        {
          try{
            this.ticketListActivity.showError("","");
          }catch (Exception e){}
        }
      }
    }
    // Runs for every outcome, including an empty name or no tickets.
    this.dialog.cancel();
  }
}
