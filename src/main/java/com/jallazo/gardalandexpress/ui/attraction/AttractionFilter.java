/*
 * Packs several unrelated Predicate tests into one class: caseId picks the test, and captured
 * holds whatever that case compares against. Each of cases 0 to 9 casts both captured and the
 * tested object to fixed types, and a mismatched type throws ClassCastException from test. Any
 * other caseId runs the default case. The cases match customers by name, subscriptions by media
 * code or customer name, limits by id, badges by absence from a list, fast tracks by code, and
 * subscriptions by available attraction id.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import com.jallazo.gardalandexpress.dto.badge.Badge;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.DailyAttractionLimit;
import com.jallazo.gardalandexpress.models.FastTrack;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingDetailActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import app.helper.SubscriptionCardView;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public final class AttractionFilter implements Predicate<Object>
{
    public final int caseId;
    public final Object captured;

    public AttractionFilter(Object obj, int i) {
        this.caseId = i;
        this.captured = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        boolean z = false;
        switch (this.caseId) {
            case 0:
                // captured is an Optional of Subscription; get() throws NoSuchElementException
                // when it is empty.
                Customer customer = (Customer) obj;
                int i = AttractionDetailActivity.DEFAULT_INDEX;
                return customer.getName().equals(((Subscription) ((Optional) this.captured).get()).getCustomerName());
            case 1:
                return ((BookingActiveNfcActivity) this.captured).booking.getMediaCodes().contains(((Subscription) obj).getMediaCode());
            case 2:
                return ((BookingActiveQrActivity) this.captured).booking.getMediaCodes().contains(((Subscription) obj).getMediaCode());
            case 3:
                Subscription subscription = (Subscription) obj;
                int i2 = BookingAddActivity.DEFAULT_INDEX;
                BookingAddActivity bookingAddActivity = (BookingAddActivity) this.captured;
                bookingAddActivity.getClass();
                // A subscription with a null attractionsAvailable list never matches; the id is
                // boxed to compare with the list's Integer entries.
                return subscription.getAttractionsAvailable() != null && subscription.getAttractionsAvailable().contains(Integer.valueOf(bookingAddActivity.attraction.getId()));
            case 4:
                return ((BookingDetailActivity) this.captured).booking.getMediaCodes().contains(((Subscription) obj).getMediaCode());
            case 5:
                DailyAttractionLimit dailyAttractionLimit = (DailyAttractionLimit) obj;
                int i3 = TicketDetailActivity.DEFAULT_VALUE;
                return dailyAttractionLimit.getId() == ((DailyAttractionLimit) this.captured).getId();
            case 6:
                return ((TicketListActivity) this.captured).customer.getName().equals(((Customer) obj).getName());
            case 7:
                // Negated, so only badges whose id is absent from the captured list pass.
                return !((List) this.captured).contains(((Badge) obj).getId());
            case 8:
                String customerName = ((Subscription) obj).getCustomerName();
                Customer customer2 = (Customer) this.captured;
                // When the customer's id is empty, the subscription's customer name must itself be
                // empty to match; otherwise it must equal the customer's name.
                return customerName.equals(customer2.getId().isEmpty() ? "" : customer2.getName());
            case 9:
                SubscriptionCardView subscriptionCardView = (SubscriptionCardView) this.captured;
                subscriptionCardView.getClass();
                return ((FastTrack) obj).getCode().equals(subscriptionCardView.subscription.getCode());
            default:
                // Every caseId outside 0 to 9, including 10 and negatives, lands here: the
                // subscription matches when it lists the captured attraction's id.
                Subscription subscription2 = (Subscription) obj;
                if (subscription2.getAttractionsAvailable() != null && subscription2.getAttractionsAvailable().contains(Integer.valueOf(((Attraction) this.captured).getId()))) {
                    z = true;
                }
                return z;
        }
    }
}
