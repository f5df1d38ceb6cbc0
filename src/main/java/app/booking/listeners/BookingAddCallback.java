/*
 * Handles the Retrofit responses for the booking-add screen, choosing one of three branches by the
 * kind passed at construction: 0 for a booking-list body, 1 for a subscription-list body, and any
 * other value for a single-subscription body. For kind 0, returned bookings are appended to the
 * list stored as JSON in shared preferences, the result is also put on AppState, and
 * TabBarActivity is restarted on the booking list. For the other kinds, subscriptions go through
 * BookingHelper.mergeSubscriptions and the activity reloads and redraws. Every branch of
 * onResponse and onFailure ends by hiding the activity's progress bar, and an HTTP 401 opens
 * TokenExpiredDialog.
 */
package app.booking.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;
import com.jallazo.gardalandexpress.dto.booking.Booking2;
import com.jallazo.gardalandexpress.dto.booking.BookingListResponse;
import com.jallazo.gardalandexpress.dto.subscription.Subscription2;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionResponse;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Bookings;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.DtoMapper;
import app.helper.LocalizedStrings;
import app.helper.TokenExpiredDialog;
import app.state.AppState;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the raw Callback type, so each branch casts response.body() to the type its kind
 * expects.
 */
public final class BookingAddCallback implements Callback
{
    /**
     * Selects the branch in both callbacks: 0 is the booking list, 1 is the subscription list, and
     * anything else is a single subscription. It must match the call this callback is enqueued on,
     * or the body cast throws ClassCastException.
     */
    private final int kind;
    private final BookingAddActivity activity;

    public BookingAddCallback(BookingAddActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    public void onResponse(Call call, Response response)
    {
        final var self = activity;

        switch (kind)
        {
            case 0:
            {
                boolean valid = false;
                List<Booking2> itemsToAdd = new ArrayList<>();
                // The cast happens before the success check. For a non-2xx response Retrofit's
                // body() is null, which casts without error, and res is only read once
                // isSuccessful holds.
                BookingListResponse res = (BookingListResponse) response.body();
                okhttp3.Response rawResponse = response.raw();
                // Stays empty unless the server reports failure with an error code, so a non-2xx
                // response or null data reaches showError with an empty string.
                String error = "";

                if (rawResponse.isSuccessful())
                {
                    if (res.getSucceeded())
                    {
                        if (res.getData() != null)
                        {
                            // Set as soon as data is non-null, even when the list is empty, so an
                            // empty result still restarts TabBarActivity.
                            valid = true;

                            List<Booking> bookings = new ArrayList<>();
                            SharedPreferences prefs = self.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
                            // A missing key yields "", which skips parsing and leaves the fresh
                            // empty list in place.
                            String json = prefs.getString("BOOKING", "");
                            if (json != null && json.length() > 0)
                            {
                                Bookings localBookings = (Bookings) new Gson().fromJson(json, Bookings.class);
                                if (localBookings != null)
                                    bookings = localBookings.getItems();
                            }

                            // Each returned booking is mapped and appended after the stored ones
                            // without comparing ids.
                            if (res.getData() != null && res.getData().size() > 0)
                            {
                                for (var item : res.getData())
                                {
                                    Booking appBooking = DtoMapper.toBooking(item);
                                    bookings.add(appBooking);

                                    // When TabBarActivity is alive and the user may see waiting
                                    // times, navigateTo runs once per added booking.
                                    if (TabBarActivity.instance != null)
                                    {
                                        User user = AppState.INSTANCE.user;
                                        if (user != null && user.isCanSeeWaitingTimes())
                                        {
                                            // The route is built from the mapped id; for example,
                                            // id 42 gives "gardalandexpress/booking/42".
                                            TabBarActivity.instance.navigateTo("gardalandexpress/booking/" + appBooking.getId());
                                        }
                                    }
                                }
                            }

                            // When both the stored and the returned lists are empty, nothing is
                            // written, and AppState keeps its previous bookings.
                            if (bookings.size() > 0)
                            {
                                var localBookings = new Bookings();
                                localBookings.setItems(bookings);

                                SharedPreferences.Editor bookingEditor = self.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
                                bookingEditor.putString("BOOKING", new Gson().toJson(localBookings));
                                // commit() writes synchronously, so the stored list is in place
                                // before TabBarActivity starts below.
                                bookingEditor.commit();

                                var state = AppState.INSTANCE;
                                // AppState receives the same list object that was just serialized
                                // to preferences.
                                state.bookings = bookings;
                            }
                        }
                    }
                    else
                    {
                        error = AppUtils.getErrorMessage(self, res.getErrorCode());
                    }
                }
                else
                {
                    // Only 401 gets a dialog. For every non-2xx status, valid stays false, so
                    // showError below also runs, with an empty message.
                    if (rawResponse.code() == 401)
                    {
                        TokenExpiredDialog dialog = new TokenExpiredDialog(self);
                        dialog.show();
                    }
                }

                if (valid)
                {
                    Intent intent = new Intent(self, TabBarActivity.class);
                    intent.putExtra("main01", "booking_list");
                    // NEW_TASK together with CLEAR_TASK discards the current task's back stack,
                    // including this activity, before TabBarActivity starts with main01 set to
                    // booking_list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    self.startActivity(intent);
                }
                else
                {
                    try
                    {
                        // Exceptions from showError are swallowed so the progress bar below is
                        // still hidden.
                        self.showError(error);
                    }
                    catch (Exception ignored)
                    {
                    }
                }


                self.progressBar.setVisibility(View.GONE);
                break;
            }
            case 1: // updateSubscription
            {
                boolean valid = false;
                String error = "";

                okhttp3.Response rawResponse = response.raw();

                if (rawResponse.isSuccessful())
                {
                    SubscriptionListResponse res = (SubscriptionListResponse) response.body();
                    if (res.getSucceeded())
                    {
                        if (res.getSubscriptions() != null)
                        {
                            // Reloading and redrawing below happen only after this merge has run.
                            BookingHelper.mergeSubscriptions(self, res.getSubscriptions());
                            valid = true;
                        }
                    }
                    else
                    {
                        error = AppUtils.getErrorMessage(self, res.getErrorCode());
                    }

                    if (valid)
                    {
                        self.loadSubscriptions();
                        self.updateViews();
                    }
                    else
                    {
                        // The fallback covers a succeeded response with null subscriptions, where
                        // no error code was read.
                        if (error.isEmpty())
                        {
                            var msg = new LocalizedStrings(self);
                            error = msg.get("dialog", "lblTitleUpdate");
                        }

                        try
                        {
                            self.showError(error);
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
                else
                {
                    // In this branch a non-2xx status shows no error message; only 401 produces
                    // the token dialog.
                    if (rawResponse.code() == 401)
                    {
                        var dialog = new TokenExpiredDialog(self);
                        dialog.show();
                    }
                }

                self.progressBar.setVisibility(View.GONE);
                break;
            }
            default:
            {
                boolean valid = false;
                String error = "";

                okhttp3.Response rawResponse = response.raw();

                if (rawResponse.isSuccessful())
                {
                    SubscriptionResponse res = (SubscriptionResponse) response.body();
                    if (res.getSucceeded())
                    {
                        if (res.getSubscription() != null)
                        {
                            // The single subscription is wrapped in a one-element list so the same
                            // merge helper as kind 1 applies.
                            var subscriptions = new ArrayList<Subscription2>();
                            subscriptions.add(res.getSubscription());
                            BookingHelper.mergeSubscriptions(self, subscriptions);
                            valid = true;
                        }
                    }
                    else
                    {
                        error = AppUtils.getErrorMessage(self, res.getErrorCode());
                    }
                }
                else
                {
                    if (rawResponse.code() == 401)
                    {
                        var dialog = new TokenExpiredDialog(self);
                        dialog.show();
                    }
                }

                if (valid)
                {
                    self.loadSubscriptions();
                    self.updateViews();
                }
                else
                {
                    // The generic activation text is used for null subscriptions and for every
                    // non-2xx status, including 401, where it appears alongside the token dialog.
                    if (error.isEmpty())
                    {
                        var msg = new LocalizedStrings(self);
                        error = msg.get("dialog", "lblGenericErrorActivate");
                    }

                    try
                    {
                        self.showError(error);
                    }
                    catch (Exception ignored)
                    {
                    }
                }

                self.progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Runs when no HTTP response was received, so there is no status code or body to inspect.
     */
    public void onFailure(Call call, Throwable t)
    {
        final var self = activity;

        switch (kind)
        {
            case 0:
            {
                // For kind 0 the failure is only logged with a fixed text; the user sees no
                // message.
                AppUtils.logError("addMediaCode", "not valid token");
                self.progressBar.setVisibility(View.GONE);
                break;
            }
            case 1: // updateSubscription
            {
                AppUtils.logWarning("updateSubscription", "onFailure: " + t.getMessage());

                try
                {
                    // Kinds 1 and other show the same generic activation error, looked up from the
                    // dialog strings.
                    var msg = new LocalizedStrings(self);
                    final String message = msg.get("dialog", "lblGenericErrorActivate");
                    self.showError(message);
                }
                catch (Exception ignored)
                {
                }
                self.progressBar.setVisibility(View.GONE);
                break;
            }
            default:
            {
                AppUtils.logError("activateSubscription", "onFailure: " + t);

                try
                {
                    var msg = new LocalizedStrings(self);
                    final String message = msg.get("dialog", "lblGenericErrorActivate");
                    self.showError(message);
                }
                catch (Exception ignored)
                {
                }
                self.progressBar.setVisibility(View.GONE);
                break;
            }
        }
    }
}
