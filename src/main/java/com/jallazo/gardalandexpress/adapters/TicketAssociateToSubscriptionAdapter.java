/*
 * List adapter that shows the subscriptions a ticket can be associated with, one card per
 * subscription. Each row reuses or inflates the shared card layout and fills it through
 * SubscriptionCardView. It then hides every action button except the associate one and dims rows
 * by status. Clicking the card opens the ticket detail, and clicking the associate button sends
 * the association request through AssociateSubscriptionListener; both listeners read the activity
 * field, so it must be set.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.SubscriptionCardView;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToSubscriptionActivity;

import java.util.List;

public final class TicketAssociateToSubscriptionAdapter extends BaseAdapter {
   public TicketAssociateToSubscriptionActivity activity;
   public List<Subscription> subscriptions;

   public TicketAssociateToSubscriptionAdapter(TicketAssociateToSubscriptionActivity activity, List<Subscription> subscriptions) {
      this.activity = activity;
      this.subscriptions = subscriptions;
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
   public final long getItemId(int i) {
      // Row ids are plain positions, so the id of a subscription changes when entries before it
      // are added or removed.
      return (long)i;
   }

   @Override
   public final View getView(int i, View view, ViewGroup viewGroup) {
      TicketAssociateToSubscriptionActivity activity = this.activity;
      if (view == null) {
         // A recycled row view is reused as it is, so every visibility, alpha and listener below
         // is set again on each call to clear what the previous row left behind.
         view = LayoutInflater.from(activity).inflate(2131493023, viewGroup, false);
      }
      Subscription subscription = this.subscriptions.get(i);
      SubscriptionCardView subscriptionCard = new SubscriptionCardView(activity, view, subscription);
      subscriptionCard.bindLabels();
      subscriptionCard.fillDetails(true);

      LinearLayout textPanel = (LinearLayout)view.findViewById(2131296374);
      LinearLayout multipleCustomerTextPanel = (LinearLayout)view.findViewById(2131296375);
      ImageView customerImage = (ImageView)view.findViewById(2131296712);
      TextView customerName = (TextView)view.findViewById(2131297304);
      Button cancelButton = view.findViewById(2131296419);
      Button updateButton = view.findViewById(2131296444);
      Button associateCustomerButton = view.findViewById(2131296382);
      Button associateSubscriptionButton = view.findViewById(2131296383);
      Button associateButton = view.findViewById(2131296381);

      // The customer is shown only for a not yet active ticket that already has a customer name
      int isPersonalized = subscription.getStatus().intValue() > 0 ? 0 : 1;
      // The flag starts at 1 only when status is zero or negative, e.g. status 0 gives 1 and
      // status 3 gives 0; an empty customer name then forces 0, and a null name throws here.
      if (subscription.getCustomerName().equals("")) {
         isPersonalized = 0;
      }
      if (subscription.getStatus() == Integer.valueOf(1)) {
         isPersonalized = 0;
      }
      // Each visibility block sits in its own try, so a view missing from the layout only skips
      // that block instead of failing the whole row.
      try {
         customerImage.setVisibility(View.GONE);
         customerName.setVisibility(View.GONE);
         if (isPersonalized != 0) {
            customerImage.setVisibility(View.VISIBLE);
            customerName.setVisibility(View.VISIBLE);
         }

         // This screen always uses the single-customer text panel and keeps the multiple-customer
         // panel hidden.
         multipleCustomerTextPanel.setVisibility(View.GONE);
         textPanel.setVisibility(View.VISIBLE);
      } catch (Exception e) {}

      // All row actions except the generic associate button are hidden, since here a row can only
      // be picked as the target subscription.
      try {
         cancelButton.setVisibility(View.GONE);
         updateButton.setVisibility(View.GONE);
         associateSubscriptionButton.setVisibility(View.GONE);
         associateCustomerButton.setVisibility(View.GONE);
         associateButton.setVisibility(View.VISIBLE);
      } catch (Exception e) {}

      // Rows with status 3 or 4 are drawn at half opacity; status 2 or lower and 5 or higher stay
      // opaque. For example status 4 gives 0.5 and status 5 gives 1.0; a null status throws and
      // keeps the alpha left on the recycled view.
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

      // Listeners are created anew on every bind so each holds the subscription of the current
      // position, not of the row the view was recycled from.
      view.findViewById(2131296839).setOnClickListener(new OpenTicketDetailFromAssociateListener(this, subscription));
      view.findViewById(2131296381).setOnClickListener(new AssociateSubscriptionListener(this, subscription));
      return view;
   }
}
