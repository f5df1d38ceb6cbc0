/*
 * List adapter for the ticket list, binding each subscription to a card through
 * SubscriptionCardView and wiring its buttons to listeners that open screens or call the
 * subscription service. It also provides the error dialog those listeners use, which falls back to
 * a localized generic message when given an empty one. The activity and list are final and shared
 * with the listeners, which read the activity to build intents and dialogs.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.helper.SubscriptionCardView;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import java.util.List;

public final class TicketListAdapter extends BaseAdapter {
   public final TicketListActivity activity;
   public final List<Subscription> subscriptions;

   /**
    * The raw list is stored as given, not copied, so the adapter and the caller share the same
    * list.
    */
   public TicketListAdapter(TicketListActivity activity, List arrayList) {
      this.activity = activity;
      this.subscriptions = arrayList;
   }

   /**
    * Title, default message and button text come from the dialog section of LocalizedStrings; an
    * empty string is replaced by the generic add-ticket error, while a null string throws on
    * equals.
    */
   public static void showErrorDialog(TicketListActivity activity, String string) {
      LocalizedStrings localizedStrings = new LocalizedStrings(activity);
      String title = localizedStrings.get("dialog", "lblTitleGenericError");
      String message = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
      String button = localizedStrings.get("dialog", "btnCancel");
      if (string.equals("")) {
         string = message;
      }
      AppUtils.buildDialog(activity, title, string, "", button).create().show();
   }

   @Override
   public final int getCount() {
      return this.subscriptions.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.subscriptions.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long) position;
   }

   @Override
   public final View getView(int i, View view, ViewGroup viewGroup) {
      TicketListActivity activity = this.activity;
      if (view == null) {
         view = LayoutInflater.from(activity).inflate(2131493023, viewGroup, false);
      }
      Subscription subscription = this.subscriptions.get(i);
      // A null entry returns the view untouched, with whatever content and listeners it last had
      // if it was recycled.
      if (subscription != null) {
         SubscriptionCardView subscriptionCard = new SubscriptionCardView(activity, view, subscription);
         subscriptionCard.bindLabels();
         subscriptionCard.fillDetails(false);
         subscriptionCard.updateVisibility();

         // Same dimming rule as the association screen: status 3 or 4 at half opacity, every other
         // status opaque; a null status throws and is ignored.
         LinearLayout layout = view.findViewById(2131296839);
         try {
            if (subscription.getStatus().intValue() <= 2) {
               layout.setAlpha(1.0F);
            } else if (subscription.getStatus().intValue() > 4) {
               layout.setAlpha(1.0F);
            } else {
               layout.setAlpha(0.5F);
            }
         } catch (Exception e) {}

         Button cancelButton = view.findViewById(2131296419);
         Button updateButton = view.findViewById(2131296444);
         Button associateCustomerButton = view.findViewById(2131296382);
         Button associateSubscriptionButton = view.findViewById(2131296383);
         if (subscription.getIsSeasonPass() != Integer.valueOf(2)) {
            view.findViewById(2131296839).setOnClickListener(new OpenTicketDetailFromListListener(this, subscription));
         } else {
            // Clearing the listener matters because the view may be recycled from a row that had
            // one set.
            view.findViewById(2131296839).setOnClickListener(null);
         }
         // cancelButton is wired to ActivateSubscriptionListener, so pressing it sends the
         // activate request; each button gets a fresh listener bound to this row's subscription.
         cancelButton.setOnClickListener(new ActivateSubscriptionListener(this, subscription));
         // The update listener takes no subscription; the request it sends carries only the user
         // id.
         updateButton.setOnClickListener(new UpdateSubscriptionListener(this));
         associateCustomerButton.setOnClickListener(new AssociateCustomerListener(this, subscription));
         associateSubscriptionButton.setOnClickListener(new OpenAssociateSubscriptionListener(this, subscription));
      }
      return view;
   }
}
