/*
 * Click handler that asks the subscription service to activate one subscription for the signed-in
 * user. It reads the media and verification codes from the held subscription and takes the user id
 * from a claim of the JWT kept in AppState. It then enqueues the activate call with an
 * ActivityCallback tied to the adapter. Otherwise it shows the adapter's error dialog with an
 * empty message.
 */
package com.jallazo.gardalandexpress.adapters;

import app.booking.listeners.ActivityCallback;
import android.view.View;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeVerificationRequest;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import network.ServiceFactory;
import app.state.AppState;

public final class ActivateSubscriptionListener implements View.OnClickListener {
   public final TicketListAdapter adapter;
   public final Subscription subscription;

   public ActivateSubscriptionListener(TicketListAdapter adapter, Subscription subscription) {
      this.adapter = adapter;
      this.subscription = subscription;
   }

   @Override
   public final void onClick(View v) {
      Subscription subscription = this.subscription;
      String mediaCode = subscription.getMediaCode();
      String verificationCode = subscription.getVerificationCode();
	  subscription.getTimeTable().getClass();
      Integer attractionId = subscription.getAttractions().get(0);

      TicketListAdapter adapter = this.adapter;
      adapter.getClass();
      String userId = "";
      // Any exception while decoding the token or reading the claim is caught and resets userId to
      // the empty string.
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
         MediaCodeVerificationRequest obj = new MediaCodeVerificationRequest();
         obj.setMediaCode(mediaCode);
         obj.setVerificationCode(verificationCode);
         obj.setUserId(userId);
         Class<SubscriptionService> service = SubscriptionService.class;
         // The call is asynchronous; its outcome is delivered to ActivityCallback with the adapter
         // and the code 21, and this method does not wait for it.
         ServiceFactory.create(service).activate(obj).enqueue(new ActivityCallback(adapter, 21));
      } else {
         String error = "";
		try {
            TicketListActivity activity = adapter.activity;
            // showErrorDialog swaps the empty message for the localized generic add-ticket error;
            // any exception raised while building or showing the dialog is swallowed here.
            TicketListAdapter.showErrorDialog(activity, error);
         } catch (Exception localizedStringsException) {
         }
      }
   }
}
