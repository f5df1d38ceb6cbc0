/*
 * Predicate that matches a subscription against a fixed target. A field code of 0 compares ids,
 * and any other code compares customer names. Each item is cast to Subscription, so other types
 * throw, and a null id or name on the candidate throws.
 */
package app.helper;

import com.jallazo.gardalandexpress.models.Subscription;

import java.util.function.Predicate;

public final class SubscriptionMatcher implements Predicate<Object> {
    @Override
    public final boolean test(Object _subscription) {
        switch (this.matchField) {
            case 0:
                return ((Subscription)_subscription).getId().equals(target.getId());
            default:
                return ((Subscription)_subscription).getCustomerName().equals(target.getCustomerName());
        }
    }

    public final int matchField;

    public SubscriptionMatcher(Subscription subscription, int i) {
        super();

        this.matchField = i;
        this.target = subscription;
    }

    public final Subscription target;
}
