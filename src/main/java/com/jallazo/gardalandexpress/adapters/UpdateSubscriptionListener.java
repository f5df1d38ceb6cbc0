/*
 * Click handler that asks the subscription service to update subscriptions, sending only the user
 * id read from a claim of the JWT kept in AppState. It shows the list activity's progress bar
 * before enqueueing the request. The result goes to an ActivityCallback on that activity with code
 * 12.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import app.booking.listeners.ActivityCallback;
import network.ServiceFactory;
import app.state.AppState;
import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.UserIdRequest;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

public final class UpdateSubscriptionListener implements View.OnClickListener {
   public final TicketListAdapter adapter;

   public UpdateSubscriptionListener(TicketListAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View v) {
      TicketListActivity activity = this.adapter.activity;
      if (activity != null) {
         activity.getClass();
			String userId = "";
         // A failure to decode the token or read the claim is caught and resets userId to the
         // empty string.
         try {
            AppState currentState = AppState.INSTANCE;
            String str = currentState.getJwtToken();
            JWT jwt2 = new JWT(str);
            Claim claim = jwt2.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier");
            userId = claim.asString();
         } catch (Exception e) {
            userId = "";
         }
		 
         if (userId != "") {
            // The progress bar is made visible here and is not hidden again anywhere in this
            // method.
            activity.progressBar.setVisibility(View.VISIBLE);
            UserIdRequest obj = new UserIdRequest();
            obj.setUserId(userId);
            Class<SubscriptionService> service = SubscriptionService.class;
            ServiceFactory.create(service).updateSubscription(obj).enqueue(new ActivityCallback(activity, 12));
         }
      }
   }
}
