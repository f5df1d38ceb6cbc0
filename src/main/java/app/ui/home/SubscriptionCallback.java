/*
 * Handles replies to two kinds of subscription calls made from TicketAddActivity, chosen by mode.
 * Mode 0 expects a SubscriptionListAltResponse: a succeeded reply with a list is merged through
 * BookingHelper and leads to TabBarActivity, and a refused reply shows a localized error. Any
 * other mode expects a SubscriptionResponse holding one subscription; it merges that subscription
 * when present and then navigates according to the activity's origin. In both modes a 401 opens
 * TokenExpiredDialog, and network failures are logged.
 */
package app.ui.home;

import android.content.Intent;

import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListAltResponse;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionResponse;
import com.jallazo.gardalandexpress.dto.subscription.Subscription2;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.LocalizedStrings;
import app.helper.TokenExpiredDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class takes a raw Callback so that one type can serve both calls. The mode given at
 * construction must match the body type of the enqueued call, because the body is cast without a
 * check and a mismatch throws ClassCastException.
 */
public final class SubscriptionCallback implements Callback {
    public final int mode;

    public final TicketAddActivity activity;

    public SubscriptionCallback(TicketAddActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {

        // Only 0 has its own case; 1, 2 or any other value takes the default branch.
        switch(this.mode) {
            case 0: {
                okhttp3.Response rawResponse = response.raw();

                if (rawResponse.isSuccessful()) {
                    SubscriptionListAltResponse subscriptionResponse = (SubscriptionListAltResponse)response.body();

                    if (subscriptionResponse.getSucceeded()) {

                        // Navigation to TabBarActivity happens only when the list is present. A
                        // successful reply with a null list does nothing.
                        if (subscriptionResponse.getSubscriptions() != null) {
                            BookingHelper.mergeSubscriptions(activity, subscriptionResponse.getSubscriptions());
                            Intent intent = new Intent(activity, TabBarActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the task first, so
                            // TabBarActivity becomes its root and Back does not return to the add
                            // screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    } else {
                        String errorMessage = AppUtils.getErrorMessage(activity, subscriptionResponse.getErrorCode());

                        // When AppUtils has no text for the error code, the generic localized
                        // transfer error from the dialog strings is shown instead.
                        if (errorMessage.isEmpty()) {
                            LocalizedStrings ls = new LocalizedStrings(activity);
                            errorMessage = ls.get("dialog", "lblErrorTransfer");
                        }

                        try {
                            activity.showErrorMessage(errorMessage);
                        } catch (Exception ignored) {}
                    }
                } else if (rawResponse.code() == 401) {
                    TokenExpiredDialog dialog = new TokenExpiredDialog(activity);
                    dialog.show();
                }
            }
                break;
            default: {
                okhttp3.Response rawResponse = response.raw();

                if (rawResponse.isSuccessful()) {
                    SubscriptionResponse multipleSubscriptionResponse = (SubscriptionResponse)response.body();

                    // A reply that did not succeed merges nothing but still navigates below, since
                    // navigation depends only on the HTTP status being successful.
                    if (multipleSubscriptionResponse.getSucceeded()) {

                        Subscription2 subscription = multipleSubscriptionResponse.getSubscription();
                        if (subscription != null) {
                            List<Subscription2> subscriptions = new ArrayList<>();
                            // The single subscription is wrapped in a one-element list so it goes
                            // through the same merge as the list replies.
                            subscriptions.add(subscription);
                            BookingHelper.mergeSubscriptions(activity, subscriptions);
                        }
                    }

                    // Callers from "attractionDetailActivity" continue to booking, with the origin
                    // passed on under "origin01". All other callers return to TabBarActivity. The
                    // origin must be non-null here.
                    if (activity.origin.equals("attractionDetailActivity")) {
                        Intent intent = new Intent(activity, BookingAddActivity.class);
                        intent.putExtra("origin01", activity.origin);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, TabBarActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }
                } else if (rawResponse.code() == 401) {
                    TokenExpiredDialog dialog = new TokenExpiredDialog(activity);
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch(this.mode) {
            case 0: {
                TicketAddActivity tictkAddActivity = this.activity;
                // Mode 0 logs a fixed text rather than the throwable's message, then calls
                // showErrorMessage with an empty string; any exception from that call is
                // swallowed.
                AppUtils.logError("transferSubscriptions", "not valid token");

                try {
                    tictkAddActivity.showErrorMessage("");
                } catch (Exception ex) {
                }
            }
            break;
            default: {
                // Other modes only log the throwable's message, so the user sees no error and
                // nothing navigates away from the add screen.
                AppUtils.logError("associateSubscription", t.getMessage());
            }
        }
    }
}
