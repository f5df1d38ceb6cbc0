/*
 * Handles the reply to the subscription refresh started by UpdateSubscriptionClickListener on
 * TicketDetailActivity. A succeeded reply with a list is merged into the stored subscriptions
 * through BookingHelper. The activity's subscription is then looked up again by id in AppState,
 * its card is redrawn and the progress bar is hidden. Every other outcome hides the progress bar
 * and shows an error, except a 401, which opens TokenExpiredDialog.
 */
package app.ui.home;

import android.view.View;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.dto.subscription.Subscription2;
import com.jallazo.gardalandexpress.adapters.IdMatchPredicate;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.SubscriptionCardView;
import app.helper.TokenExpiredDialog;
import app.state.AppState;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Optional;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateSubscriptionCallback implements Callback<SubscriptionListResponse> {
    public final TicketDetailActivity activity;

    public UpdateSubscriptionCallback(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SubscriptionListResponse> call, Response<SubscriptionListResponse> response) {
        okhttp3.Response rawResponse = response.raw();

        if (rawResponse.isSuccessful()) {
            SubscriptionListResponse r = response.body();
            final String MESSAGE;
            // IS_VALID_RESPONSE becomes true only for a succeeded reply carrying a non-null list,
            // and this flag alone chooses between the card refresh and the error dialog.
            Boolean IS_VALID_RESPONSE = false;

            if (r.getSucceeded()) {
                MESSAGE = "";

                List<Subscription2> subscription2s = r.getSubscriptions();
                if (subscription2s != null) {
                    BookingHelper.mergeSubscriptions(activity, r.getSubscriptions());
                    IS_VALID_RESPONSE = true;

                    // The id is read from the subscription held before the merge; when no stored
                    // subscription matches it, activity.subscription keeps that old object.
                    final Integer ID = activity.subscription.getId();
                    List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions();
                    IdMatchPredicate idMatcherPredicate = new IdMatchPredicate(ID, 2);
                    Optional<Subscription> optHolder = subscriptions.stream().filter(idMatcherPredicate).findFirst();
                    if (optHolder.isPresent())
                        activity.subscription = optHolder.get();
                }
            } else {
                MESSAGE = AppUtils.getErrorMessage(activity, r.getErrorCode());
            }

            // Update UI
            if (IS_VALID_RESPONSE) {
                // The card is built after the lookup so that it shows the refreshed subscription
                // rather than the one held before the call.
                SubscriptionCardView cardView = new SubscriptionCardView(
                        activity,
                        activity.findViewById(R.id.ticket_card),
                        activity.subscription
                );
                cardView.updateVisibility();

                // Hide progress
                activity.progressBar.setVisibility(View.GONE);
            } else {
                // Hide progress
                activity.progressBar.setVisibility(View.GONE);
                String errorMessage;
                // A succeeded reply without a list leaves MESSAGE empty, as does an error code
                // that AppUtils has no text for, so both fall back to updateErrorMessage; a
                // refused reply with known text shows that text.
                if(MESSAGE.isEmpty()) {
                    errorMessage = activity.updateErrorMessage;
                } else {
                    errorMessage = MESSAGE;
                }

                try {
                    // Any exception from showError is swallowed, so in that case the only visible
                    // effect is the hidden progress bar.
                    activity.showError(activity.updateTitle, errorMessage);
                }
                catch (Exception ex) {
                }
            }
        } else if (rawResponse.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 shows the token-expired dialog and leaves the progress bar as it is. Other
            // unsuccessful codes hide the progress bar and show the update error.
            TokenExpiredDialog dialog = new TokenExpiredDialog(activity);
            dialog.show();
        } else {
            // Hide progress
            activity.progressBar.setVisibility(View.GONE);

            try {
                activity.showError(activity.updateTitle, activity.updateErrorMessage);
            }
            catch (Exception ex) {
            }
        }
    }

    @Override
    public void onFailure(Call<SubscriptionListResponse> call, Throwable t) {
        final String DEFAULT_CARDCODE = "";

        // Hide progress
        activity.progressBar.setVisibility(View.GONE);

        // A failed call, such as a network error, is logged with the throwable and reported
        // through showError with empty title and message strings.
        AppUtils.log("updateSubscription", "onFailure: " + t);

        try {
            activity.showError(DEFAULT_CARDCODE, DEFAULT_CARDCODE);
        }
        catch (Exception ex) {
        }
    }
}
