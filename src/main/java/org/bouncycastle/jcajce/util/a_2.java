package org.bouncycastle.jcajce.util;

import android.util.Log;
import android.content.Intent;

import com.jallazo.gardalandexpress.adapters.TicketListAdapter;
import com.jallazo.gardalandexpress.dto.booking.BookingResponse;
import com.jallazo.gardalandexpress.dto.subscription.Subscription2;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionResponse;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Bookings;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingTurnstileActivity;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.helper.BookingPredicate;
import app.helper.DtoMapper;
import app.helper.PrefsStore;
import app.helper.TokenExpiredDialog;
import app.state.AppState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A class the build merged from several small ones; each part adds its own members. The app's part
 * answers two screens' requests: a booking validated by an NFC tag (the your-turn screen, with the
 * tag's id) and a pass activated from a customer's ticket list (kind 21).
 */
public class a_2 implements Callback {
    // app/payment: the Cash App Pay logger, a debug line under a tag.
    public void d1(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    // app: the answers of the NFC validation and of the activation from the ticket list.
    public final int kind;
    public final Object target;

    public a_2(BookingActiveNfcActivity activity, String tagId) {
        this.kind = 0;
        this.target = activity;
    }

    public a_2(TicketListAdapter adapter, int kind) {
        this.kind = kind;
        this.target = adapter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 0) {
            BookingActiveNfcActivity activity = (BookingActiveNfcActivity) target;
            BookingResponse body = (BookingResponse) response.body();
            if (response.raw().isSuccessful() && body != null && body.getSucceeded() && body.getData() != null) {
                // The validated booking replaces its stored copy, as on the QR screen.
                Booking booking = DtoMapper.toBooking(body.getData());
                PrefsStore store = new PrefsStore(activity);
                List<Booking> bookings = store.getBookings();
                Optional<Booking> stored = bookings.stream().filter(new BookingPredicate(booking, 0)).findFirst();
                if (stored.isPresent()) {
                    bookings.set(bookings.indexOf(stored.get()), booking);
                    Bookings items = new Bookings();
                    items.setItems(bookings);
                    store.putObject(items, "BOOKING");
                }
                AppState.INSTANCE.bookings = bookings;
                TabBarActivity.notifyBookingsUpdated(activity, true);
                Intent next;
                if (booking.getUsedDate() == 0L) {
                    next = new Intent(activity, BookingTurnstileActivity.class);
                    next.putExtra("attractionId", activity.booking.getAttractionId());
                } else {
                    next = new Intent(activity, TabBarActivity.class);
                    next.putExtra("main01", "booking_list");
                    next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                activity.startActivity(next);
            } else if (response.raw().code() == 401) {
                new TokenExpiredDialog(activity).show();
            } else {
                activity.showError(body != null ? AppUtils.getErrorMessage(activity, body.getErrorCode()) : "");
            }
        } else {
            TicketListAdapter adapter = (TicketListAdapter) target;
            SubscriptionResponse body = (SubscriptionResponse) response.body();
            if (response.raw().isSuccessful() && body != null && body.getSucceeded() && body.getSubscription() != null) {
                List<Subscription2> activated = Collections.singletonList(body.getSubscription());
                BookingHelper.mergeSubscriptions(adapter.activity, activated);
                adapter.activity.loadTickets();
            } else if (response.raw().code() == 401) {
                new TokenExpiredDialog(adapter.activity).show();
            } else {
                TicketListAdapter.showErrorDialog(adapter.activity, body != null ? AppUtils.getErrorMessage(adapter.activity, body.getErrorCode()) : "");
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        AppUtils.logError(kind == 0 ? "validateBooking" : "activateSubscription", "onFailure: " + t);
        if (kind == 0)
            TabBarActivity.showNetworkError((BookingActiveNfcActivity) target, true);
        else
            TicketListAdapter.showErrorDialog(((TicketListAdapter) target).activity, "");
    }
}
