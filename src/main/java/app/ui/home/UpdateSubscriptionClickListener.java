/*
 * Refreshes the subscriptions shown on TicketDetailActivity. It reads the user id from the
 * name-identifier claim of the JWT held in AppState, shows the progress bar and enqueues an
 * updateSubscription request whose reply UpdateSubscriptionCallback handles.
 */
package app.ui.home;

import android.view.View;

import network.ServiceFactory;
import app.state.AppState;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.dto.subscription.UserIdRequest;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

import retrofit2.Call;

public final class UpdateSubscriptionClickListener implements View.OnClickListener {
    public final TicketDetailActivity activity;

    public UpdateSubscriptionClickListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        int defaultValue = TicketDetailActivity.DEFAULT_VALUE;
        String USER_ID = "";

        // A missing or undecodable token, or any other failure in this block, is swallowed and
        // keeps USER_ID empty.
        try {
            AppState appState = AppState.INSTANCE;
            final com.auth0.android.jwt.JWT jwtDecoded = new com.auth0.android.jwt.JWT(appState.getJwtToken());
            USER_ID = jwtDecoded.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        }
        catch (Exception exception) {
        }

        // With no user id the click does nothing: no progress bar appears, no request is sent and
        // no error message is shown.
        if (!"".equals(USER_ID)) {
            // Show progress
            activity.progressBar.setVisibility(View.VISIBLE);

            UserIdRequest userIdRequest =
                    new UserIdRequest();
            userIdRequest.setUserId(USER_ID);

            Call<SubscriptionListResponse> call = ServiceFactory
                    .create(SubscriptionService.class)
                    .updateSubscription(userIdRequest);
            // UpdateSubscriptionCallback hides the progress bar again on every reply but a 401.
            call.enqueue(new UpdateSubscriptionCallback(activity));
        }
    }
}
