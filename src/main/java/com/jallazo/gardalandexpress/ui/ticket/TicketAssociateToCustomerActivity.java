/*
 * Shows the customers stored on the device as a name-sorted list, and through showAssociateDialog
 * confirms and sends a request that gives a customer name to a media code. onCreate reads the
 * ticket number, origin and a flag from the launching intent and sets the localized labels. It
 * then loads customers from PrefsStore, filters them with FilterPredicate(6), sorts them by name
 * and hands them, with the ticket number, to CustomerAdapter2. The dialog's accept button takes
 * the user id from the stored JWT and, when there is one, enqueues a SubscriptionService call
 * whose reply goes to CustomerUpdateCallback; without a user id it shows the generic error. Back
 * and the toolbar up arrow start TabBarActivity when origin is "ticketAddActivity" and otherwise
 * perform the default back.
 */
package com.jallazo.gardalandexpress.ui.ticket;

import base.BaseActivity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.CustomerAdapter2;
import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.CustomerMediaCodesRequest;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import callbacks.CustomerUpdateCallback;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.helper.PrefsStore;
import network.ServiceFactory;
import app.state.AppState;
import app.ui.home.AddNameClickListener;

public class TicketAssociateToCustomerActivity extends BaseActivity {
    /**
     * Fallback for the int extra "ticket03" when the intent does not carry it.
     */
    public static final int defaultValue = 0;
    public ListView listView;
    public ProgressBar progressBar;
    /**
     * Replaced in onCreate by the stored customers that FilterPredicate(6) accepts, sorted by
     * name; this is the list CustomerAdapter2 receives.
     */
    public List<Customer> customers = new ArrayList<Customer>();
    public String ticketNumber = "";
    /**
     * Calling screen, read from extra "origin01"; the value "ticketAddActivity" redirects back
     * navigation to TabBarActivity.
     */
    public String origin;
    public boolean associateFlag = false;
    /**
     * Builds a rounded dialog from R.layout.dialog_alert in which title is formatted into the
     * localized subtitle and later sent as the customer name, while name becomes the only media
     * code in the request. Each label is set in its own try, so a missing localized string leaves
     * only that view at its layout default and does not stop the dialog.
     */
    public void showAssociateDialog(String title, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TicketAssociateToCustomerActivity.this, R.style.rounded_dialog);

        // The content view is only the parent used to resolve layout params; attachToRoot is
        // false, so the inflated view goes into the dialog, not the activity.
        final ViewGroup nullParent = (ViewGroup) findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_alert, nullParent, false);
        TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textViewDialogTitle);
        TextView textViewSubtitle = (TextView) dialogView.findViewById(R.id.textViewDialogSubtitle);
        TextView textViewText = (TextView) dialogView.findViewById(R.id.textViewDialogText);

        Button buttonCancel = (Button) dialogView.findViewById(R.id.buttonCancel);
        Button buttonAccept = (Button) dialogView.findViewById(R.id.buttonAccept);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);

        String localizedTitle;
        String localizedSubtitle;
        String localizedWarning;
        String localizedButtonCancel;
        String localizedButtonAccept;

        try{
            localizedTitle = localizedStrings.get("dialog", "lblTitleAssociate");
            textViewTitle.setText(localizedTitle);
        }catch (Exception ex){ }

        try{
            localizedSubtitle = localizedStrings.get("dialog", "lblSubtitleAssociate");
            localizedWarning = localizedStrings.get("dialog", "lblSubtitleAssociateWarning");
            // AppUtils.format fills title into the subtitle template, and the warning follows
            // after a single space. For example, with title "Family", the result is the filled
            // subtitle, then " ", then the warning text.
            textViewSubtitle.setText(AppUtils.format(localizedSubtitle,title) + " "+localizedWarning);
        }catch (Exception ex){ }

        try{
            // This dialog uses only the title and subtitle, so the body text view is hidden.
            textViewText.setVisibility(View.GONE);
        }catch (Exception ex){ }

        try{
            // The cancel button carries the "btnChange" label, but its listener only cancels the
            // dialog.
            localizedButtonCancel = localizedStrings.get("dialog", "btnChange");
            buttonCancel.setText(localizedButtonCancel);
        }catch (Exception ex){ }

        try{
            localizedButtonAccept = localizedStrings.get("dialog", "btnAssociate");
            buttonAccept.setText(localizedButtonAccept);
        }catch (Exception ex){ }

        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // Both listeners are attached after create() because each needs the AlertDialog instance
        // it closes.
        buttonCancel.setOnClickListener(new CancelDialogListener(dialog));
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> customerIds = Arrays.asList(new String[]{name});

                // userId starts empty, so an exception while reading the token leaves it empty and
                // the check below sends the user to the error dialog; a claim without a string
                // value gives null, which the same check rejects.
                String userId = "";
                try{
                    JWT jwtToken = new JWT(AppState.INSTANCE.getJwtToken());
                    // The user id is the standard identity-claims name identifier in the JWT held
                    // by AppState.
                    Claim userIdClaim = jwtToken.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier");
                    userId = userIdClaim.asString();
                }catch (Exception ex){

                }

                if(userId != null && !userId.equals("")){
                    CustomerMediaCodesRequest customerMediaCodesRequest = new CustomerMediaCodesRequest();
                    customerMediaCodesRequest.setMediaCodes(customerIds);
                    customerMediaCodesRequest.setCustomerName(title);
                    customerMediaCodesRequest.setUserId(userId);

                    //call service
                    SubscriptionService rps = ServiceFactory.create(SubscriptionService.class);

                    // enqueue returns at once, so the dialog is cancelled below before
                    // CustomerUpdateCallback handles the reply; the callback receives this
                    // activity and the same media code list.
                    rps.updateCustomerName(customerMediaCodesRequest)
                            .enqueue(new CustomerUpdateCallback(20, TicketAssociateToCustomerActivity.this, customerIds, false));
                }else{
                    try {
                        // An empty message makes showGenericError use the localized add-ticket
                        // error text.
                        showGenericError("");
                    }catch (Exception ex){ }
                }

                // The dialog closes on every accept, whether the request was sent or the error
                // dialog was shown.
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Shows a dialog with a single cancel button: an empty message selects the
     * "lblGenericErrorAddTicket" text, and any other message is shown as is. The accept label
     * passed to AppUtils.buildDialog is empty, and these lookups are not wrapped in try.
     */
    public void showGenericError(String message){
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
        // From the add-ticket flow, back starts TabBarActivity rather than returning to the
        // previous screen.
        if(origin.equals("ticketAddActivity")){
            //Home
            Intent passToActivity = new Intent(TicketAssociateToCustomerActivity.this, TabBarActivity.class);
            startActivity(passToActivity);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_associate_to_customer);

        Intent intent = getIntent();
        if(intent != null){
            int id = intent.getIntExtra("ticket03", defaultValue);
            String systemId = String.valueOf(id);

            // nullToEmpty keeps ticketNumber and origin non-null when the extras are absent, so
            // the origin.equals checks in the back handlers do not meet null.
            ticketNumber = AppUtils.nullToEmpty(intent.getStringExtra("ticket02"));
            origin = AppUtils.nullToEmpty(intent.getStringExtra("origin01"));
            associateFlag = intent.getBooleanExtra("ticket06", false);
        }

        listView = (ListView) findViewById(R.id.listViewCustomers);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The progress bar is shown only during the synchronous load below and is hidden again
        // before onCreate ends.
        progressBar.setVisibility(View.VISIBLE);

        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        TextView textViewSubtitle = (TextView) findViewById(R.id.textViewSubtitle);
        Button buttonNewName = (Button) findViewById(R.id.buttonNewName);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        String localizedTitle;
        String localizedSubtitle;
        String localizedNewName;

        try{
            localizedTitle = localizedStrings.get("ticket", "lblTitleAssociate");
            textViewTitle.setText(localizedTitle);
        }catch (Exception ex){ }

        try{
            localizedSubtitle = localizedStrings.get("ticket", "lblSubtitleAssociate");
            textViewSubtitle.setText(localizedSubtitle);
        }catch (Exception ex){ }

        try{
            localizedNewName = localizedStrings.get("ticket", "btnNewName");
            buttonNewName.setText(localizedNewName);
        }catch (Exception ex){ }

        List<Customer> localCustomers = new ArrayList<Customer>();
        PrefsStore prefsStoreObj = new PrefsStore(this);
        if(prefsStoreObj.getCustomers() != null){
             localCustomers = prefsStoreObj.getCustomers();
        }

        if(localCustomers != null){
            // Keeps customers accepted by FilterPredicate(6) and orders them by getName in natural
            // String order; for example, "Zeta" and "Beta" come out as "Beta", "Zeta".
            this.customers = localCustomers.stream()
                    .filter(new FilterPredicate(6))
                    .sorted(Comparator.comparing((entity) -> entity.getName()))
                    .collect(Collectors.toList());
        }else{
            this.customers = null;
        }

        // With no matching customers no adapter is set, so the list stays empty.
        if(customers != null && customers.size() > 0){
            CustomerAdapter2 adapter =
                    new CustomerAdapter2(this, customers, ticketNumber);
            listView.setAdapter(adapter);
        }

        progressBar.setVisibility(View.GONE);

        // This is the same buttonNewName looked up again; AddNameClickListener receives this
        // activity.
        Button btnAddName = findViewById(R.id.buttonNewName);
        if (btnAddName != null) {
            btnAddName.setOnClickListener(new AddNameClickListener(this));
        }

        // The toolbar becomes the action bar with its title hidden and an up arrow shown; clicks
        // on the arrow reach onOptionsItemSelected as android.R.id.home.
        androidx.appcompat.widget.Toolbar myToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Draws the progress bar above its siblings in the layout.
        progressBar.bringToFront();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow follows the same origin rule as onBackPressed, and the superclass result is
        // still returned.
        if(item.getItemId() == android.R.id.home) {
            if(origin.equals("ticketAddActivity")){
                //Home
                Intent passToActivity = new Intent(TicketAssociateToCustomerActivity.this, TabBarActivity.class);
                startActivity(passToActivity);
            }else{
                super.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
