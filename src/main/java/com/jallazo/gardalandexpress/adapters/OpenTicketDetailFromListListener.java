/*
 * Click handler that opens a subscription's detail from the ticket list, passing its id and an
 * origin extra naming the list screen.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

public final class OpenTicketDetailFromListListener implements View.OnClickListener {
   public final TicketListAdapter adapter;
   public final Subscription subscription;

   public OpenTicketDetailFromListListener(TicketListAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      TicketListAdapter adapter = this.adapter;

      Intent intent = new Intent(adapter.activity, TicketDetailActivity.class);
      intent.putExtra("ticket04", this.subscription.getId());
      intent.putExtra("origin01", "ticketListActivity");
      // With this flag the detail screen is not kept in the back stack after the user leaves it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

      adapter.activity.startActivity(intent);
   }
}
