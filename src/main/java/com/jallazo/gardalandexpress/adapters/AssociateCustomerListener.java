/*
 * Click handler that opens the screen for linking a ticket to a customer, passing the
 * subscription's id, its media code, and whether the adapter lists more than one subscription.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToCustomerActivity;

public final class AssociateCustomerListener implements View.OnClickListener {
   public final TicketListAdapter adapter;
   public final Subscription subscription;

   public AssociateCustomerListener(TicketListAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      TicketListAdapter adapter = this.adapter;

      Intent intent = new Intent(adapter.activity, TicketAssociateToCustomerActivity.class);
      Subscription subscription = this.subscription;
      intent.putExtra("ticket03", subscription.getId());
      intent.putExtra("ticket02", subscription.getMediaCode());
      // True only when the list holds two or more subscriptions; with one or zero entries the
      // extra is false.
      intent.putExtra("ticket06", adapter.subscriptions.size() > 1);

      adapter.activity.startActivity(intent);
   }
}
