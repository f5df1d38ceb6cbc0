/*
 * Sends a ticket shortcut click on the attraction detail screen to either the ticket list or the
 * add-ticket screen. It takes the first subscription from AppState, looks for a stored customer
 * with AttractionFilter, and passes that customer's id to TicketListActivity. With no
 * subscriptions it opens TicketAddActivity instead.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.content.Intent;
import android.view.View;

import app.helper.PrefsStore;
import app.state.AppState;

import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

import java.util.List;
import java.util.Optional;

public final class AttractionTicketShortcutListener implements View.OnClickListener {

    public final AttractionDetailActivity activity;

    public AttractionTicketShortcutListener(AttractionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int value = AttractionDetailActivity.DEFAULT_INDEX;

        // "-1" when there is no subscription, "" when no customer matches the first subscription
        List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions();
        Optional<Subscription> firstSubscription;
        String customerId;
        // firstSubscription is assigned inside this condition and is only read within the branch
        // it guards.
        if (subscriptions != null && subscriptions.size() > 0
                && (firstSubscription = subscriptions.stream().findFirst()).isPresent()) {
            Optional customer;
            // An empty name on the first subscription skips the customer lookup and gives the
            // empty id.
            if (!firstSubscription.get().getName().isEmpty()
                    && (customer = new PrefsStore(this.activity).getCustomers().stream()
                            .filter(new AttractionFilter(firstSubscription, 0)).findFirst()).isPresent()) {
                customerId = ((Customer) customer.get()).getId();
            } else {
                customerId = "";
            }
        } else {
            customerId = "-1";
        }

        // Only the no-subscription case opens TicketAddActivity; an empty customer id still opens
        // the ticket list, carrying "" under ticket05.
        if (!customerId.equals("-1")) {
            Intent intent = new Intent(this.activity, TicketListActivity.class);

            intent.putExtra("ticket05", customerId);
            this.activity.startActivity(intent);

            return;
        } else {
            Intent intent = new Intent(this.activity, TicketAddActivity.class);

            this.activity.startActivity(intent);

            return;
        }
    }
}
