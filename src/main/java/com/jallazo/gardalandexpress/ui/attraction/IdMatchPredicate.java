/*
 * Stream predicate that matches model objects against one int. The mode picks the model type and
 * field, and value is the id or attraction number sought. Modes 0, 3, 4, 6 and 7 read Attraction
 * ids, modes 2 and 5 read WaitingTime ids, mode 1 a Subscription id, mode 8 a Booking id, and mode
 * 9 a RideDto id shifted by one. Any other mode asks whether a Subscription lists value among its
 * available attractions.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import com.jallazo.gardalandexpress.dto.ride.RideDto;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.WaitingTime;

import java.util.function.Predicate;

public final class IdMatchPredicate implements Predicate<Object> {

    public final int value;

    public final int mode;

    public IdMatchPredicate(int defaultIndex, int level) {
        this.mode = level;
        this.value = defaultIndex;
    }

    @Override
    public final boolean test(Object object) {
        switch (this.mode) {
            case 0:
                return ((Attraction) object).getId() == this.value;
            case 1:
                // intValue unboxes the Subscription id first, so the comparison is numeric and not
                // by reference.
                return ((Subscription) object).getId().intValue() == this.value;
            case 2:
                return ((WaitingTime) object).getId() == this.value;
            case 3:
                return ((Attraction) object).getId() == this.value;
            case 4:
                return ((Attraction) object).getId() == this.value;
            case 5:
                return ((WaitingTime) object).getId() == this.value;
            case 6:
                return ((Attraction) object).getId() == this.value;
            case 7:
                return ((Attraction) object).getId() == this.value;
            case 8:
                return ((Booking) object).getId() == this.value;
            case 9:
                // Schedule ids count the days from 0 (Sunday), one below DAY_OF_WEEK: value 5
                // (Thursday) matches the entry with id 4.
                return ((RideDto) object).getId() == this.value - 1;
            // For value 12, a subscription whose list holds 12 passes, and one with a null list
            // fails without throwing.
            default:
                Subscription subscription = (Subscription) object;
                return (subscription.getAttractionsAvailable() != null) && subscription.getAttractionsAvailable().contains(this.value);
        }
    }
}
