/*
 * Click handler that opens a subscription's detail from the association screen, passing its id and
 * an origin extra naming that screen.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Intent;
import android.view.View;

import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

public final class OpenTicketDetailFromAssociateListener implements View.OnClickListener {
   public final TicketAssociateToSubscriptionAdapter adapter;
   public final Subscription subscription;

   public OpenTicketDetailFromAssociateListener(TicketAssociateToSubscriptionAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      TicketAssociateToSubscriptionAdapter adapter = this.adapter;

      Intent intent = new Intent(adapter.activity, TicketDetailActivity.class);
      intent.putExtra("ticket04", this.subscription.getId());
      intent.putExtra("origin01", "ticketAssociateToSubscriptionActivity");
      // FLAG_ACTIVITY_NO_HISTORY keeps the detail screen out of the back stack, so it is finished
      // once the user leaves it and Back does not return to it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

      adapter.activity.startActivity(intent);
   }
}
