/*
 * Predicate that compares one string field of the tested object with value using equals. The kind
 * picks the field and expected type: subscription customer id for 0, 3 and any other kind; cart
 * code for 1; customer id for 2; subscription media code for 4 and 5; customer name for 6 and 7.
 * An object of the wrong type throws ClassCastException, and a null field throws
 * NullPointerException.
 */
package com.jallazo.gardalandexpress.adapters;

import com.jallazo.gardalandexpress.models.Cart;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Subscription;

import java.util.function.Predicate;

public final class FieldMatchPredicate implements Predicate<Object> {
    public final int kind;
    public final String value;

    public FieldMatchPredicate(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final boolean test(Object obj) {
        // For example, kind 4 with value "ABC" passes only a Subscription whose media code equals
        // "ABC".
        switch (this.kind) {
            case 0:
                return ((Subscription) obj).getCustomerId().equals(this.value);
            case 1:
                return ((Cart) obj).getCode().equals(this.value);
            case 2:
                return ((Customer) obj).getId().equals(this.value);
            case 3:
                return ((Subscription) obj).getCustomerId().equals(this.value);
            case 4:
                return ((Subscription) obj).getMediaCode().equals(this.value);
            case 5:
                return ((Subscription) obj).getMediaCode().equals(this.value);
            case 6:
                return ((Customer) obj).getName().equals(this.value);
            case 7:
                return ((Customer) obj).getName().equals(this.value);
            default:
                return ((Subscription) obj).getCustomerId().equals(this.value);
        }
    }
}
