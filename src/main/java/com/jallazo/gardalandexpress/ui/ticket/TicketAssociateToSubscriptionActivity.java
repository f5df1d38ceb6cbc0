/*
 * Lists the locally stored subscriptions that FilterPredicate(14) accepts, and has a scan button
 * that hands this activity to OpenTicketAddClickListener. onCreate reads the ticket id and origin
 * from the intent and sets the localized labels. It then parses the JSON stored under
 * "SUBSCRIPTIONS" in the "GARDALANDEXPRESS" preferences with Gson, filters the items and gives
 * them to TicketAssociateToSubscriptionAdapter. Back and the toolbar up arrow start TabBarActivity
 * when origin is "ticketAddActivity" and otherwise perform the default back. showError displays a
 * dialog with a single cancel button and falls back to a localized message.
 */
package com.jallazo.gardalandexpress.ui.ticket;

import com.google.gson.Gson;

import base.BaseActivity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.adapters.TicketAssociateToSubscriptionAdapter;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Subscriptions;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.ui.home.OpenTicketAddClickListener;

public class TicketAssociateToSubscriptionActivity extends BaseActivity {
    /**
     * Fallback for the int extra "ticket03" when it is absent.
     */
    public static final int defaultValue = 0;
    public ListView subscriptionList;
    public ProgressBar progressBar;
    /**
     * Stays the empty list when nothing is stored; otherwise it is replaced by whatever
     * FilterPredicate(14) keeps, which may be empty.
     */
    public List<Subscription> subscriptions = new ArrayList<Subscription>();
    public String ticketId = "";
    /**
     * Starting as "" keeps the origin.equals checks from meeting null even when no intent extras
     * are read.
     */
    public String origin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_associate_to_subscription);

        Intent intent = getIntent();
        if(intent != null){
            int id = intent.getIntExtra("ticket03", defaultValue);
            String systemId = String.valueOf(id);

            // nullToEmpty turns missing "ticket02" and "origin01" extras into empty strings.
            ticketId = AppUtils.nullToEmpty(intent.getStringExtra("ticket02"));
            origin = AppUtils.nullToEmpty(intent.getStringExtra("origin01"));
        }

        subscriptionList = (ListView) findViewById(R.id.listViewSubscriptions);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The progress bar is shown only during the synchronous load below and hidden before
        // onCreate ends.
        progressBar.setVisibility(View.VISIBLE);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        TextView textViewSubtitle = (TextView) findViewById(R.id.textViewSubtitle);
        Button buttonScan = (Button) findViewById(R.id.buttonScan);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        String localizedTitle;
        String localizedSubtitle;
        String localizedScan;

        // Each label sits in its own try, so a missing localized string leaves only that view
        // unchanged.
        try{
            localizedTitle = localizedStrings.get("ticket", "lblTitleAssociateSubscription");
            textViewTitle.setText(localizedTitle);
        }catch (Exception ex){ }

        try{
            localizedSubtitle = localizedStrings.get("ticket", "lblSubtitleAssociateSubscription");
            textViewSubtitle.setText(localizedSubtitle);
        }catch (Exception ex){ }

        try{
            localizedScan = localizedStrings.get("ticket", "btnScan");
            buttonScan.setText(localizedScan);
        }catch (Exception ex){ }

        List<Subscription> localSubscriptions = new ArrayList<Subscription>();

        // All subscriptions are held as one JSON string in private preferences; the empty default
        // means nothing was stored, and parsing is skipped.
        SharedPreferences prefs = getSharedPreferences("GARDALANDEXPRESS", MODE_PRIVATE);
        String subscriptionsSon = prefs.getString("SUBSCRIPTIONS", "");
        if(subscriptionsSon != null && subscriptionsSon.length() > 0){
            // Gson maps the JSON onto Subscriptions; getItems may still return null, and the check
            // below handles that.
            Subscriptions subscriptionDtoObj = (Subscriptions) new Gson().fromJson(subscriptionsSon, Subscriptions.class);

            if(subscriptionDtoObj != null){
                localSubscriptions = subscriptionDtoObj.getItems();
            }
        }

        // Only a non-empty stored list is filtered; if the filter keeps nothing, no adapter is set
        // and the list shows nothing.
        if(localSubscriptions != null && localSubscriptions.size() > 0){
            this.subscriptions = localSubscriptions.stream()
                    .filter(new FilterPredicate(14))
                    .collect(Collectors.toList());

            if(subscriptions != null && subscriptions.size() > 0){
                TicketAssociateToSubscriptionAdapter adapter =
                        new TicketAssociateToSubscriptionAdapter(this, subscriptions);
                subscriptionList.setAdapter(adapter);
            }
        }

        progressBar.setVisibility(View.GONE);

        Button btnScan = findViewById(R.id.buttonScan);
        // This is the same buttonScan labelled above; OpenTicketAddClickListener receives this
        // activity.
        btnScan.setOnClickListener(new OpenTicketAddClickListener(this));

        androidx.appcompat.widget.Toolbar myToolbar = findViewById(R.id.toolbar);

        // The toolbar becomes the action bar, with its title hidden and an up arrow that reports
        // android.R.id.home.
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressBar.bringToFront();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow uses the same origin rule as onBackPressed, and the superclass result is
        // still returned.
        if(item.getItemId() == android.R.id.home) {
            if(origin.equals("ticketAddActivity")){
                //Home
                Intent passToActivity = new Intent(TicketAssociateToSubscriptionActivity.this, TabBarActivity.class);
                startActivity(passToActivity);
            }else{
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty message selects the localized "lblGenericErrorAddTicket" text; the dialog has only
     * a cancel button because the accept label is empty.
     */
    public void showError(String message){
        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        String localizedTitle = localizedStrings.get("dialog", "lblTitleGenericError");
        String localizedMessage = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String localizedButtonCancel = localizedStrings.get("dialog", "btnCancel");

        AlertDialog.Builder builder = AppUtils.buildDialog(this,
                localizedTitle,
                message.equals("")? localizedMessage : message,
                "",
                localizedButtonCancel
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // From the add-ticket flow, back starts TabBarActivity instead of returning to the
        // previous screen.
        if(origin.equals("ticketAddActivity")){
            //Home
            Intent passToActivity = new Intent(TicketAssociateToSubscriptionActivity.this, TabBarActivity.class);
            startActivity(passToActivity);
        }else{
            super.onBackPressed();
        }
    }
}
