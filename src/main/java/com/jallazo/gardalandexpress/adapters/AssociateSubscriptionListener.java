/*
 * Click handler that links the ticket being edited in the association screen to the subscription
 * the user picked. The picked subscription's media code becomes the father media code, the
 * activity's ticketId becomes the media code, and the user id comes from a claim of the JWT stored
 * in AppState. The request is enqueued on the subscription service with an ActivityCallback on
 * that activity, code 10; otherwise the activity is asked to show an error.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.FatherMediaCodeLink;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToSubscriptionActivity;

import app.booking.listeners.ActivityCallback;
import network.ServiceFactory;
import app.state.AppState;

public final class AssociateSubscriptionListener implements View.OnClickListener {
   public final TicketAssociateToSubscriptionAdapter adapter;
   public final Subscription subscription;

   public AssociateSubscriptionListener(TicketAssociateToSubscriptionAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      TicketAssociateToSubscriptionAdapter adapter = this.adapter;
      TicketAssociateToSubscriptionActivity activity = adapter.activity;
      // Nothing happens when the adapter has no activity, since both the ticket id and the
      // callback target come from it.
      if (activity != null) {
         String mediaCode = this.subscription.getMediaCode();
         activity.getClass();
         String userId = "";
         // Any exception while decoding the token or reading the claim is caught and leaves userId
         // empty.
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
            FatherMediaCodeLink request = new FatherMediaCodeLink();
            request.setMediaCode(activity.ticketId);
            request.setFatherMediaCode(mediaCode);
            request.setUserId(userId);
            Class<SubscriptionService> service = SubscriptionService.class;
            ServiceFactory.create(service).associate(request).enqueue(new ActivityCallback(activity, 10));
         } else {
            String error = "";
            try {
               // The empty message is passed as is; any exception raised while showing it is
               // swallowed.
               activity.showError(error);
            } catch (Exception localizedStringsException) {
            }
         }


      }
   }
}
