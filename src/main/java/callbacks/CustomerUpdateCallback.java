/*
 * Handles the Retrofit replies of five account and customer requests in one class and picks the
 * screen-specific work by kind. Every reply first hides the target's progress bar. A failed reply
 * with HTTP 401 opens the token-expired dialog instead of the normal handling. On success the
 * callback updates stored state and then moves on or refreshes the screen. On failure it shows the
 * reply's first error code, translated by AppUtils.getErrorMessage. A network failure logs the
 * error, hides progress and shows the network error.
 */
package callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListAltResponse;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.dto.user.UserAccountRequest;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileChangePasswordActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileRegistrationActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToCustomerActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.LocalizedStrings;
import app.helper.TokenExpiredDialog;
import app.state.AppState;
import app.ui.home.HomeFragment;
import base.ErrorResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answers of the account and customer requests, by kind: 18 a changed password (extra = the new
 * password), 19 the device account turned into a real one (extra = the request), 20 a pass given
 * to a customer, 21 the passes of the home tab (extra = the activity), 22 a renamed customer
 * (extra = the new name). target is the screen that asked.
 */
public final class CustomerUpdateCallback implements Callback {
    /**
     * Any value other than 18 to 21 takes the default branch, which casts target to
     * TicketListActivity.
     */
    public final int kind;
    public final Object target;
    public final Object extra;
    public final boolean flag;

    public CustomerUpdateCallback(int kind, Object target, Object extra, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    @Override
    public void onResponse(Call call, Response response) {
        ErrorResponse body = (ErrorResponse) response.body();
        // Success needs a 2xx status, a parsed body and succeeded true in it. An absent succeeded
        // reads as false, so a 2xx reply without it is handled as a failure.
        boolean succeeded = response.raw().isSuccessful() && body != null && body.getSucceeded();
        hideProgress();
        // Only failed replies are checked for 401. Kind 21's target is a fragment, so its Context
        // comes from getContext, while the other targets are activities cast directly.
        if (!succeeded && response.raw().code() == 401) {
            new TokenExpiredDialog(kind == 21 ? ((HomeFragment) target).getContext() : (android.content.Context) target).show();
            return;
        }
        // An empty code when the body is missing or its errors list is null or empty.
        String error = body != null ? body.getErrorCode() : "";
        switch (kind) {
            case 18: {
                ProfileChangePasswordActivity activity = (ProfileChangePasswordActivity) target;
                if (succeeded) {
                    // The stored credentials follow, so the silent login keeps working.
                    User user = AppState.INSTANCE.user;
                    user.setPassword((String) extra);
                    AppUtils.saveUser(activity, user);
                    LocalizedStrings strings = new LocalizedStrings(activity);
                    AppUtils.buildDialog(activity, activity.title, strings.get("profile", "lblPasswordChanged"), "", strings.get("dialog", "btnClose")).create().show();
                } else {
                    ProfileChangePasswordActivity.showErrorDialog(activity, activity.title, AppUtils.getErrorMessage(activity, error));
                }
                break;
            }
            case 19: {
                ProfileRegistrationActivity activity = (ProfileRegistrationActivity) target;
                if (succeeded) {
                    UserAccountRequest request = (UserAccountRequest) extra;
                    // The new account logs in at once with the email and password that were sent
                    // in the registration request, and fromCommerce is passed along to
                    // performLogin.
                    TabBarActivity.performLogin(activity, BookingHelper.createUser(request.getEmail(), request.getPassword(), true), activity.fromCommerce);
                } else {
                    ProfileRegistrationActivity.showErrorDialog(activity, AppUtils.getErrorMessage(activity, error));
                }
                break;
            }
            case 20: {
                TicketAssociateToCustomerActivity activity = (TicketAssociateToCustomerActivity) target;
                if (succeeded) {
                    // Kind 20 and the default branch cast the body to SubscriptionListAltResponse
                    // for mergeSubscriptions. Kind 21 instead saves it as a
                    // SubscriptionListResponse.
                    BookingHelper.mergeSubscriptions(activity, ((SubscriptionListAltResponse) body).getSubscriptions());
                    Intent next;
                    // From an attraction detail screen the user goes on to add a booking, with the
                    // origin forwarded as origin01. Otherwise the tab bar opens as a new task with
                    // the back stack cleared.
                    if ("attractionDetailActivity".equals(activity.origin)) {
                        next = new Intent(activity, BookingAddActivity.class);
                        next.putExtra("origin01", activity.origin);
                    } else {
                        next = new Intent(activity, TabBarActivity.class);
                        next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    activity.startActivity(next);
                } else {
                    activity.showGenericError(AppUtils.getErrorMessage(activity, error));
                }
                break;
            }
            case 21: {
                HomeFragment fragment = (HomeFragment) target;
                if (succeeded) {
                    BookingHelper.saveSubscriptions(fragment.activity, (SubscriptionListResponse) body);
                    // Customers reload before section visibility is worked out again on the root
                    // view.
                    fragment.loadCustomers();
                    fragment.updateSectionVisibility(fragment.rootView);
                } else {
                    String message = AppUtils.getErrorMessage(fragment.activity, error);
                    // An empty translated message is replaced by the fragment's generic update
                    // error.
                    HomeFragment.showErrorDialog(fragment.activity, "", message.isEmpty() ? fragment.genericErrorUpdateMessage : message);
                }
                break;
            }
            default: {
                TicketListActivity activity = (TicketListActivity) target;
                if (succeeded) {
                    BookingHelper.mergeSubscriptions(activity, ((SubscriptionListAltResponse) body).getSubscriptions());
                    // extra holds the new customer name, which becomes the other-tickets title
                    // after the list reloads.
                    activity.loadTickets();
                    ((TextView) activity.findViewById(R.id.lblOtherTicketsTitle)).setText((String) extra);
                } else {
                    activity.showError(activity.title, AppUtils.getErrorMessage(activity, error));
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        AppUtils.logError("CustomerUpdateCallback", kind + " onFailure: " + t);
        hideProgress();
        // Same Context choice as the 401 path: kind 21 takes it from the fragment.
        TabBarActivity.showNetworkError(kind == 21 ? ((HomeFragment) target).getContext() : (android.content.Context) target, true);
    }

    private void hideProgress() {
        // Must keep the same kind-to-class mapping as onResponse. A mismatched cast here throws
        // ClassCastException before any reply is handled.
        switch (kind) {
            case 18: ((ProfileChangePasswordActivity) target).progressBar.setVisibility(View.GONE); break;
            case 19: ((ProfileRegistrationActivity) target).progressBar.setVisibility(View.GONE); break;
            case 20: ((TicketAssociateToCustomerActivity) target).progressBar.setVisibility(View.GONE); break;
            case 21: ((HomeFragment) target).progressBar.setVisibility(View.GONE); break;
            default: ((TicketListActivity) target).progressBar.setVisibility(View.GONE); break;
        }
    }
}
