/*
 * Activates the ticket shown in TicketDetailActivity when its button is clicked. It reads the
 * subscription's media and verification codes and takes the user id from the name-identifier claim
 * of the JWT held in AppState. It then enqueues an activation request whose reply ActivityCallback
 * handles. Without a user id it shows an error instead and sends nothing.
 */
package app.ui.home;

import android.view.View;

import app.booking.listeners.ActivityCallback;
import network.ServiceFactory;
import app.state.AppState;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeVerificationRequest;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

import java.util.Objects;

public final class ActivateClickListener implements View.OnClickListener {
    public final TicketDetailActivity activity;

    public ActivateClickListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final String DEFAULT_MEDIACODE = activity.subscription.getMediaCode();
        final String DEFAULT_VERIFICATION_CODE = activity.subscription.getVerificationCode();
        // A subscription without a timetable throws NullPointerException here, and an empty
        // attraction list throws on the next line, so neither case sends a request.
        Objects.requireNonNull(activity.subscription.getTimeTable());
        Integer attractionId = activity.subscription.getAttractions().get(0);
        String USER_ID = "";

        // Any failure while reading or decoding the token is swallowed and leaves USER_ID as the
        // empty string, which takes the error branch below.
        try {
            AppState appState = AppState.INSTANCE;
            final com.auth0.android.jwt.JWT jwtDecoded = new com.auth0.android.jwt.JWT(appState.getJwtToken());
            USER_ID = jwtDecoded.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        }
        catch (Exception exception) {
        }

        if (!"".equals(USER_ID)) {
            MediaCodeVerificationRequest body =
                new MediaCodeVerificationRequest();
            body.setMediaCode(DEFAULT_MEDIACODE);
            body.setVerificationCode(DEFAULT_VERIFICATION_CODE);
            body.setUserId(USER_ID);
            ServiceFactory.create(SubscriptionService.class)
                    .activate(body)
                    .enqueue(new ActivityCallback(activity, 11));
        } else {
            try {
                activity.showError("", "");
            } catch (Exception ignored) {
            }
        }
    }
}
