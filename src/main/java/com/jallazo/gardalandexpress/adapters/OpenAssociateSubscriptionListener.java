/*
 * Click handler that opens the screen for associating a ticket to a subscription, passing the
 * clicked subscription's id and media code under the same extra keys the customer association
 * listener uses.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToSubscriptionActivity;

public final class OpenAssociateSubscriptionListener implements View.OnClickListener {
   public final TicketListAdapter adapter;
   public final Subscription subscription;

   public OpenAssociateSubscriptionListener(TicketListAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      TicketListAdapter adapter = this.adapter;

      Intent intent = new Intent(adapter.activity, TicketAssociateToSubscriptionActivity.class);
      Subscription subscription = this.subscription;
      intent.putExtra("ticket03", subscription.getId());
      intent.putExtra("ticket02", subscription.getMediaCode());

      // No intent flags are set, so the ticket list stays in the back stack beneath the new
      // screen.
      adapter.activity.startActivity(intent);
   }
}
