package com.google.android.material.color.utilities;

import com.jallazo.gardalandexpress.dto.commerce.Product2;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Subscription;

import java.util.function.Function;

/**
 * The sort keys of the app's lists, picked by kind: 3 a customer's name, 4 a product's id, 5 a
 * pass's customer id.
 */
public final class h_2 implements Function<Object, Comparable<Object>> {
    public final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Comparable<Object> apply(Object item) {
        // Any kind other than 3 or 4 reads the item as a Subscription; a wrong item type throws
        // ClassCastException.
        switch (kind) {
            case 3:
                return (Comparable) ((Customer) item).getName();
            case 4:
                // Boxed as an Integer, so ids compare as numbers: 9 sorts before 10.
                return (Comparable) Integer.valueOf(((Product2) item).getId());
            default:
                return (Comparable) ((Subscription) item).getCustomerId();
        }
    }
}
