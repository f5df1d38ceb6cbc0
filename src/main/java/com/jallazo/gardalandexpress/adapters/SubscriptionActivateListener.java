/*
 * On a tap, asks SubscriptionService to activate the subscription. The request carries the
 * subscription's media code and verification code plus the signed-in user's id. The reply goes to
 * BookingAddCallback in mode 2 on the owner's booking activity. Nothing happens while that
 * activity is null. The user id comes from the nameidentifier claim of the JWT held in AppState,
 * and any failure while parsing it leaves the id empty.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeVerificationRequest;

import app.booking.listeners.BookingAddCallback;
import network.ServiceFactory;
import app.state.AppState;

public final class SubscriptionActivateListener implements View.OnClickListener {
    public final Subscription subscription;
    public final SubscriptionAdapter owner;

    public SubscriptionActivateListener(SubscriptionAdapter owner, Subscription subscription) {
        this.owner = owner;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        BookingAddActivity bookingActivity = owner.bookingActivity;
        if (bookingActivity != null) {
            final Subscription subscription = this.subscription;
            String mediaCode = subscription.getMediaCode();
            String verifyCode = subscription.getVerificationCode();
            // getAttractions must hold at least one entry, because get(0) throws on an empty list.
            final Integer attractionId = (Integer) subscription.getAttractions().get(0);
            String userId = "";
            // Any failure to decode the token or read the claim is swallowed, and the empty id is
            // kept.
            try {
                userId = new JWT(AppState.INSTANCE.getJwtToken())
                        .getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
            } catch (Exception e) {
            }
            if (userId != "") {
                // The booking activity's progress bar is shown before the request is queued.
                bookingActivity.progressBar.setVisibility(View.VISIBLE);
                MediaCodeVerificationRequest request = new MediaCodeVerificationRequest();
                request.setMediaCode(mediaCode);
                request.setVerificationCode(verifyCode);
                request.setUserId(userId);
                ((SubscriptionService) ServiceFactory.create(SubscriptionService.class)).activate(request).enqueue(new BookingAddCallback(bookingActivity, 2));
            } else {
                try {
                    // Without a user id no request is sent, and the activity is asked to show an
                    // error with an empty message.
                    bookingActivity.showError("");
                } catch (Exception e) {
                }
            }
        }
    }
}
