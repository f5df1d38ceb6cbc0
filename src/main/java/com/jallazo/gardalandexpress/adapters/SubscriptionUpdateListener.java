/*
 * On a tap, asks SubscriptionService to update the signed-in user's subscriptions. The reply goes
 * to BookingAddCallback in mode 1 on the owner's booking activity. The user id is read from the
 * nameidentifier claim of the JWT in AppState. Nothing happens while the booking activity is null.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;
import com.jallazo.gardalandexpress.dto.subscription.UserIdRequest;

import app.booking.listeners.BookingAddCallback;
import network.ServiceFactory;
import app.state.AppState;

public final class SubscriptionUpdateListener implements View.OnClickListener {
    public final SubscriptionAdapter owner;

    public SubscriptionUpdateListener(SubscriptionAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        BookingAddActivity bookingActivity = owner.bookingActivity;
        if (bookingActivity != null) {
            String userId = "";
            try {
                // Decoding or claim failures are swallowed, and the empty id is kept.
                userId = new JWT(AppState.INSTANCE.getJwtToken())
                        .getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
            } catch (Exception e) {
            }
            // Without a user id the tap does nothing at all: no progress bar, no request and no
            // error message.
            if (userId != "") {
                // The progress bar is shown before the request is queued.
                bookingActivity.progressBar.setVisibility(View.VISIBLE);
                UserIdRequest request = new UserIdRequest();
                request.setUserId(userId);
                ((SubscriptionService) ServiceFactory.create(SubscriptionService.class)).updateSubscription(request).enqueue(new BookingAddCallback(bookingActivity, 1));
            }
        }
    }
}
