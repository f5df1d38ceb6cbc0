package com.jallazo.gardalandexpress.ui.shared;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.color.utilities.h_2;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.adapters.TransferSelectionAdapter;
import com.jallazo.gardalandexpress.models.Subscription;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import base.BaseActivity;
import app.state.AppState;
import listeners.TransferTicketsClickListener;
import app.helper.LocalizedStrings;

/**
 * Actività che visualizza la lista delle selezioni tra cui scegliere
 */
public class TransferSelectionActivity extends BaseActivity {

    /**
     * Lista dove vengono riportati gli elementi
     */
    public ListView listView;
    /**
     * Progress bar
     */
    public ProgressBar progressBar;
    /**
     * Adapter per la visualizzazione della lista
     */
    public TransferSelectionAdapter adapter;
    /**
     * Etichetta localizzata per le subscription
     */
    public String subscriptionLabel = "";

    /**
     * Lists one entry per customer from AppState's subscriptions so the user can pick which ones
     * to transfer. The OK button is hidden when there is nothing to list.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131492936);

        // ListView
        this.listView = this.findViewById(2131296865);

        // Progress bar
        this.progressBar = this.findViewById(2131296853);
        // The bar is shown here and hidden again later in this same synchronous onCreate.
        this.progressBar.setVisibility(View.VISIBLE);

        // Messaggio
        TextView lblTitle = this.findViewById(2131297344);
        TextView lblSubtitle = this.findViewById(2131297341);

        // Pulsanti
        Button btnOk = this.findViewById(2131296432);

        // Se ci sono dei problemi nel recupero di una stringa, resta
        // il testo predefinito della vista
        LocalizedStrings resources = new LocalizedStrings(this);

        try {
            lblTitle.setText(resources.get("profile","lblTransferTitle"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            lblSubtitle.setText(resources.get("profile","lblTransferSubtitle"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            btnOk.setText(resources.get("profile","btnTransferTickets"));
        }catch (Exception e)
        {
            // comportamenti di default
        }

        try {
            // If this string can't be read, subscriptionLabel stays empty.
            this.subscriptionLabel = resources.get("popup","subscription");
        }catch (Exception e)
        {
            // comportamenti di default
        }

        // Clic sui pulsanti
        btnOk.setOnClickListener(new TransferTicketsClickListener(this));

        // Ottiene la toolbar dalla UI e la imposta come toolbar dell'activity
        Toolbar toolbar = this.findViewById(2131296932);
        this.setSupportActionBar(toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Popola l'adapter per l'estrazione delle selezioni
        ArrayList<Subscription> subscriptions = new ArrayList<>();
        // Filtering and sorting use FilterPredicate(13) and h_2(5). The de-duplication below
        // depends on the order they produce.
        List<Subscription> availableSubscriptions = AppState.INSTANCE.getSubscriptions().stream()
                .filter(new FilterPredicate(13))
                .sorted(Comparator.comparing(new h_2(5)))
                .collect(Collectors.toList());

        if (availableSubscriptions != null && availableSubscriptions.size() > 0){
            // elimino le eventuali ripetizioni sul cliente
            String customerId = "";

            for (Subscription subscription : availableSubscriptions){
                // eseguo la copia della subscription
                // vengono copiate solo alcune proprietà della subscription
                if (!subscription.getCustomerId().equals(customerId)){
                    // The copy carries only the id, media code, verification code, names, customer
                    // id and one-day validity, not the rest of the original.
                    Subscription.Builder builderSubscription =
                            new Subscription.Builder(subscription.getId(),
                                    subscription.getMediaCode(),
                                    subscription.getVerificationCode(),
                                    subscription.getName(),
                                    subscription.getCustomerName());

                    Subscription sub =
                            builderSubscription
                                    .uiDetail(subscription.getCustomerId(),false,false)
                                    .build();

                    sub.setValidOneDay(subscription.getValidOneDay());
                    subscriptions.add(sub);
                    customerId = subscription.getCustomerId();
                }
            }
        }

        int buttonVisibility = View.VISIBLE;

        // With no entries, no adapter is set, so the list stays empty and the button is hidden.
        if (subscriptions.size() > 0) {
            //adapter
            this.adapter = new TransferSelectionAdapter();
            //activity
            adapter.activity = this;
            //lista delle subscriptions
            adapter.subscriptions = subscriptions;
            //selected keys
            adapter.selectedKeys = new ArrayList<>();
            //selected subscriptions
            adapter.selectedSubscriptions = new ArrayList<>();
            // aggiungo le subscriptions alla lista
            this.listView.setAdapter(adapter);
        }else {
            //nascondo il pulsante
            buttonVisibility = View.GONE;
        }

        try {
            btnOk.setVisibility(buttonVisibility);
        }catch (Exception e)
        {
            // comportamenti di default
        }

        this.progressBar.setVisibility(View.GONE);

        // porto la progress bar in primo piano
        this.progressBar.bringToFront();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /* Funzioni e costanti ausiliarie */

    public static final int DEFAULT_FLAG = 0;
}
