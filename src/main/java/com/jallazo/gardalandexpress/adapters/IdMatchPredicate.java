/*
 * Predicate that matches objects by numeric id, with kind choosing the type. Badge (0) and
 * Subscription (2) ids are compared with equals against the boxed value. Attraction (1) and
 * Booking (any other kind) ids are compared as ints, which unboxes value, so value must not be
 * null for those kinds.
 */
package com.jallazo.gardalandexpress.adapters;

import com.jallazo.gardalandexpress.dto.badge.Badge;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;

import java.util.function.Predicate;

public final class IdMatchPredicate implements Predicate<Object> {
    public final int kind;
    public final Integer value;

    public IdMatchPredicate(Integer num, int i) {
        this.kind = i;
        this.value = num;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Badge) obj).getId().equals(this.value);
            case 1:
                return ((Attraction) obj).getId() == this.value.intValue();
            case 2:
                return ((Subscription) obj).getId().equals(this.value);
            default:
                return ((Booking) obj).getId() == this.value.intValue();
        }
    }
}
