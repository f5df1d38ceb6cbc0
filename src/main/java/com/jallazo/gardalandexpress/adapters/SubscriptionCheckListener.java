/*
 * Toggles the checked state of the subscription behind a clicked checkbox, keeps
 * SubscriptionAdapter's selectedMediaCodes in step, and then redraws the list. Before ticking a
 * subscription, it clears the checked flag and selected code of every subscription picked by
 * FieldMatchPredicate with that row's customer id.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.jallazo.gardalandexpress.models.Subscription;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Sottocartella: adapters
 * -----------------------
 * Gestisce il click sulla CheckBox per selezionare/deselezionare
 * un abbonamento.
 * Chiama:
 * 1) setChecked: imposta il check sull'abbonamento.
 * 2) notifyDataSetChanged: aggiorna l'interfaccia.
 */
public final class SubscriptionCheckListener implements View.OnClickListener {

    public final SubscriptionAdapter adapter;

    public SubscriptionCheckListener(SubscriptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {

        // The tag holds the row position set in SubscriptionAdapter.getView.
        final int index = (Integer) view.getTag();

        // Read before the loop, which can clear this subscription's own flag, so the final
        // setChecked still applies the toggled value.
        var checked = !((Subscription) adapter.subscriptions.get(index)).getChecked();

        // se lo metto a checked prima deseleziono tutti gli altri
        // abbonamenti dello stesso cliente
        if (!((Subscription) adapter.subscriptions.get(index)).getChecked()) {

            for (final var subscription : (List<Subscription>) (List) adapter.subscriptions
                    .stream()
                    .filter(new FieldMatchPredicate(((Subscription) adapter.subscriptions.get(index)).getCustomerId(), 0))
                    .collect(Collectors.toList())
            ) {
                subscription.setChecked(false);

                if (adapter.selectedMediaCodes.contains(subscription.getMediaCode())) {
                    adapter.selectedMediaCodes.remove(subscription.getMediaCode());
                }
            }
        }

        var mc = ((Subscription) adapter.subscriptions.get(index)).getMediaCode();

        // Example: ticking an unticked row adds its code; unticking a ticked row skips the loop
        // above and removes the code here.
        if (adapter.selectedMediaCodes.contains(mc)) {
            adapter.selectedMediaCodes.remove(mc);
        } else {
            adapter.selectedMediaCodes.add(mc);
        }

        ((Subscription) adapter.subscriptions.get(index)).setChecked(checked);
        adapter.notifyDataSetChanged();
    }
}
