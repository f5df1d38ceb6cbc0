/*
 * Shows one customer's passes in two lists: current passes, and expired or inactive ones. onCreate
 * reads the customer id from the "ticket05" extra and finds the matching customer in PrefsStore.
 * It then binds the views and calls loadTickets, which parses the stored subscriptions JSON and
 * fills the activeTickets and otherTickets fields. Header visibility is derived from those fields.
 * While the screen is in the foreground, an "UPDATE_ORDER" local broadcast runs loadTickets again.
 * Both the back key and the toolbar up button restart TabBarActivity in a cleared task.
 */
package com.jallazo.gardalandexpress.ui.ticket;

import com.google.gson.Gson;

import base.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.TicketListAdapter;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Subscriptions;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import app.ui.home.ChangeNameClickListener;
import app.helper.PrefsStore;
import app.helper.LocalizedStrings;
import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class TicketListActivity extends BaseActivity {
    public ListView activeTicketsList;
    public ListView otherTicketsList;
    /**
     * Both lists are replaced by a new list on each loadTickets call, and onCreate reads
     * activeTickets afterwards to decide whether the header shows.
     */
    public List<Subscription> activeTickets = new ArrayList<>();
    public List<Subscription> otherTickets = new ArrayList<>();
    /**
     * Passed as the mode to getSharedPreferences, where 0 is the value of Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Holds the customer id that passes are filtered by; it stays "" until onCreate reads the
     * intent.
     */
    public String ticketId = "";
    public String title;
    public String errorMessage;
    public ProgressBar progressBar;
    public Customer customer;

    /**
     * Rebuilds both lists from the "SUBSCRIPTIONS" preference and binds each list to its
     * ListView. When nothing matches, both lists are bound empty.
     */
    public final void loadTickets() {
        List<Subscription> items = new ArrayList<>();
        List<Subscription> gardaland = new ArrayList<>();
        SharedPreferences settings = getSharedPreferences("GARDALANDEXPRESS", DEFAULT_MODE);
        String content = settings.getString("SUBSCRIPTIONS", "");
        // The lambda below needs an effectively final local, and the field is reassignable, so it
        // is copied here.
        final String ticketId = this.ticketId;
        Subscriptions subscriptions;
        // An empty or missing preference skips parsing, so items stays an empty list and both
        // lists end up empty.
        if (content != null && content.length() > 0) {
            subscriptions = (Subscriptions) new Gson().fromJson(content, Subscriptions.class);
            if (subscriptions != null) {
                items = subscriptions.getItems();
            }
        }
        // getItems may yield null, and that case leaves gardaland as the empty list created above.
        if (items != null) {
            // Keeps only passes whose customer id equals ticketId, compared with equals, so an
            // empty ticketId matches passes whose customer id is also "".
            gardaland = items.stream().filter(item -> item.getCustomer().getId().equals(ticketId)).collect(Collectors.toList());
        }
        if (gardaland != null) {
            // Active means not expired and active, ordered by number; every other pass goes to the
            // other list.
            activeTickets = gardaland.stream().filter(
                    item -> item.getExpired() == 0 && item.getActive()).sorted(Comparator.comparing(Subscription::getNumber))
                    .collect(Collectors.toList());
            // For example, expired 0 with active true goes to activeTickets, while expired 1, or
            // expired 0 with active false, goes to otherTickets.
            otherTickets = gardaland.stream().filter(
                    item -> item.getExpired() > 0 || !item.getActive()).sorted(Comparator.comparing(Subscription::getNumber))
                    .collect(Collectors.toList());
        }
        boolean resultOther = false;
        // The waiting label is hidden when a customer id was supplied or at least one active pass
        // exists; otherwise it keeps the visibility set in the layout.
        if (!this.ticketId.equals("") || (activeTickets != null && activeTickets.size() > 0)) {
            TextView text = findViewById(R.id.lblWaitingTickets);
            text.setVisibility(View.GONE);
        }
        if (activeTickets != null) {
            TicketListAdapter adapter = new TicketListAdapter(TicketListActivity.this, activeTickets);
            activeTicketsList.setAdapter(adapter);
        }
        if (otherTickets != null) {
            TicketListAdapter adapter = new TicketListAdapter(TicketListActivity.this, otherTickets);
            otherTicketsList.setAdapter(adapter);
            // Only the other list drives the section below, so an empty other list hides
            // ticketsLayout even when active passes exist.
            resultOther = otherTickets.size() > 0;
        }
        try {
            LinearLayout ticketsLayout = findViewById(R.id.ticketsLayout);
            if (resultOther) {
                ticketsLayout.setVisibility(View.VISIBLE);
            } else {
                ticketsLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Metodo utilizzato per mostrare un messaggio con avviso errore
     * @param title: titolo da visualizzare nel messaggio di avviso
     * @param message: messaggio da visualizzare nel messaggio di avviso
     */
    public final void showError(String title, String message) {
        // Empty title or message arguments fall back to the localized generic error strings; both
        // must be non-null, since equals is called on them.
        LocalizedStrings str = new LocalizedStrings(this);
        String msgTitle = str.get("dialog", "lblTitleGenericError");
        String msgMessage = str.get("dialog", "lblGenericErrorAddTicket");
        String lblBtnOk = str.get("dialog", "btnCancel");
        // The empty third argument and the "btnCancel" string are passed as the dialog's remaining
        // labels, and the dialog is created and shown at once.
        AppUtils.buildDialog(this,
                title.equals("") ? msgTitle : title,
                message.equals("") ? msgMessage : message,
                "",
                lblBtnOk
        ).create().show();
    }

    /**
     * Intercetto il comando Back, ritorno alla Home Activity
     */
    @Override
    public final void onBackPressed() {
        // NEW_TASK with CLEAR_TASK empties the task, so TabBarActivity ends up alone and this screen
        // goes with the old task. The default back handling is not called.
        Intent mainIntent = new Intent(this, TabBarActivity.class);
        mainIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        startActivity(mainIntent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);

        Intent intent = getIntent();
        if (intent != null) {
            // The same id drives both the customer lookup below and the pass filter in
            // loadTickets.
            ticketId = AppUtils.nullToEmpty(intent.getStringExtra("ticket05"));
            List<Customer> customers = new ArrayList<>();
            if (new PrefsStore(TicketListActivity.this).getCustomers() != null)
                customers = new PrefsStore(TicketListActivity.this).getCustomers();
            // Picks the first stored customer whose id equals ticketId, or null when none matches
            // or the store returns no list.
            customer = customers != null ? customers.stream().filter(
                    x -> x.getId().equals(ticketId)).findFirst().orElse(null) : null;

            try {
                intent.getBooleanExtra("fromOrder", false);
            } catch (Exception ignored) {
            }

        }


        // The two list views must be found before loadTickets runs, because loadTickets calls
        // setAdapter on them.
        activeTicketsList = findViewById(R.id.lvTicketsList);
        otherTicketsList = findViewById(R.id.lvOtherTicketsList);
        progressBar = findViewById(R.id.progressTK);
        // The bar is shown and hidden again within this same method.
        progressBar.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.lblExpired);
        LocalizedStrings str = new LocalizedStrings(this);
        try {
            title.setText(str.get("ticket", "lblExpired"));
        } catch (Exception ignored) {
        }

        TextView title2 = findViewById(R.id.lblWaitingTickets);
        try {
            title2.setText(str.get("ticket", "lblWaitingTickets"));
        } catch (Exception ignored) {
        }

        this.title = str.get("dialog", "lblTitleUpdate");
        this.errorMessage = str.get("dialog", "lblGenericErrorUpdate");

        // Fills activeTickets, which the header check below depends on.
        loadTickets();

        LocalizedStrings str2 = new LocalizedStrings(this);
        TextView otherTitle = findViewById(R.id.lblOtherTicketsTitle);
        try {
            if (customer != null)
                otherTitle.setText(customer.getId().equals("") == true ? str2.get("ticket", "lblTitleOtherTickets") : customer.getName());
            else
                otherTitle.setText(str2.get("ticket", "lblTitleOtherTickets"));
        } catch (Exception ignored) {
        }

        // Mostro l'intestazione solo per un cliente con id e senza biglietti attivi che soddisfano il filtro
        LinearLayout ll = findViewById(R.id.cpHeaderTicketsList);
        try {
            // When no customer matched, customer is null, and the exception is swallowed, leaving
            // the header as the layout defines it.
            if (customer.getId().equals("") == false) {
                if (activeTickets == null || activeTickets.size() <= 0 || !activeTickets.stream().filter(x -> x.getIsBelow10()).findFirst().isPresent())
                    ll.setVisibility(View.VISIBLE);
                else
                    ll.setVisibility(View.GONE);
            } else
                ll.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }

        // The click listener is attached only when the header ended up visible, so a hidden header
        // gets no handler.
        LinearLayout linearOtherContainer = findViewById(R.id.cpHeaderTicketsList);
        if (linearOtherContainer != null && linearOtherContainer.getVisibility() == View.VISIBLE)
            linearOtherContainer.setOnClickListener(new ChangeNameClickListener(TicketListActivity.this));

        Toolbar appToolbar = (Toolbar) findViewById(R.id.app_toolbar);
        setSupportActionBar(appToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressBar.setVisibility(View.GONE);
        progressBar.bringToFront();

        // Heights are set after loadTickets has attached the adapters.
        AppUtils.setListViewHeight(activeTicketsList);
        AppUtils.setListViewHeight(otherTicketsList);

    }

    /**
     * Intercetto il comando Back, presente nell'action bar, ritorno alla Home Activity
     * @param item comando selezionato
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the toolbar up button enabled in onCreate; it restarts
        // TabBarActivity the same way onBackPressed does.
        if (id == android.R.id.home) {
            Intent mainIntent = new Intent(this, TabBarActivity.class);
            mainIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            startActivity(mainIntent);
        }

        // The superclass result is returned for every item, including home after the restart has
        // been started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter localIntentFilter = new IntentFilter("UPDATE_ORDER");
        // Registering here means updates are received only while the activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateReceiver, localIntentFilter);
    }

    /**
     * Reloads the two lists, the waiting label and the other section on each "UPDATE_ORDER"
     * broadcast. It does not recompute list heights or the header, which only onCreate sets.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // LocalBroadcastManager delivers on the main thread, so the views can be changed
                // directly; the bar is shown and hidden within the same call.
                progressBar.setVisibility(View.VISIBLE);
                loadTickets();
                progressBar.setVisibility(View.GONE);

            } catch (Exception ignored) {
            }
        }
    };
}
