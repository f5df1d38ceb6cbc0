/*
 * Shows one stored subscription in detail: its card, holder name, media code, used attractions,
 * attractions still available and remaining entries. onCreate finds the subscription whose id
 * matches the int extra "ticket04" in the JSON under "SUBSCRIPTIONS" and finishes if none matches;
 * all later steps use that subscription. It then builds usedAttractions, a list of
 * DailyAttractionLimit entries given names, counts and limits, and availableAttractionNames, plain
 * names plus starred limited ones. Both lists go to MixedItemAdapter lists, and sections are shown
 * or hidden according to what was found. The activate, update and associate buttons pass this
 * activity to their listeners; back and the up arrow go through openPreviousScreen, which chooses
 * its target from origin.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.MixedItemAdapter;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.DailyAttractionLimit;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.Subscriptions;
import com.jallazo.gardalandexpress.ui.attraction.AttractionFilter;
import com.jallazo.gardalandexpress.ui.attraction.IdMatchPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.helper.SubscriptionCardView;
import app.state.AppState;
import util.IdentityBuilder;
import app.ui.home.ActivateClickListener;
import app.ui.home.AssociateCustomerClickListener;
import app.ui.home.UpdateSubscriptionClickListener;

public class TicketDetailActivity extends BaseActivity {
    /**
     * Fallback for the int extra "ticket04" when it is absent.
     */
    public static final int DEFAULT_VALUE = 0;
    public Subscription subscription;
    /**
     * One DailyAttractionLimit per id in getAttractionsUsed, in that order, created with zero
     * count and limit. Later passes give each entry its name (with " *" for limited attractions)
     * and the count and limit from getDailyAttractionsLimit.
     */
    public final ArrayList usedAttractions = new ArrayList();
    /**
     * Display names of attractions that can still be entered; limited ones end in " *". The list
     * is sorted alphabetically before it is shown.
     */
    public final ArrayList availableAttractionNames = new ArrayList();
    public ListView attractionList;
    public ListView availableAttractionsList;
    public ListView limitedAttractionsList;
    public LinearLayout attractionsContainer;
    public MixedItemAdapter attractionAdapter;
    public final List<Attraction> attractions = AppState.INSTANCE.getAttractions();
    public ProgressBar progressBar;
    public String updateTitle;
    public String updateErrorMessage;
    /**
     * Template formatted with the remaining entries and the access limit near the end of onCreate.
     */
    public String remainingEntriesLabel;
    /**
     * Copied from the found subscription and sent back as an extra when openPreviousScreen reopens
     * the earlier screen.
     */
    public String customerId;
    public String origin;

    @Override
    public void onBackPressed() { openPreviousScreen(); }

    /**
     * TicketListActivity gets the customer id as "ticket05". TicketAssociateToSubscriptionActivity
     * gets the subscription id as "ticket03" and the customer id as "ticket02". Any other origin,
     * including empty, uses the default back.
     */
    public void openPreviousScreen(){
        if(origin.equals("ticketListActivity")){
            Intent passToActivity = new Intent(TicketDetailActivity.this, TicketListActivity.class);
            passToActivity.putExtra("ticket05", customerId);
            startActivity(passToActivity);
        }else if(origin.equals("ticketAssociateToSubscriptionActivity")){
            Intent passToActivity = new Intent(TicketDetailActivity.this, TicketAssociateToSubscriptionActivity.class);
            passToActivity.putExtra("ticket03", subscription.getId());
            passToActivity.putExtra("ticket02", customerId);
            startActivity(passToActivity);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Either argument may be empty to get the localized generic title or the add-ticket message,
     * each on its own.
     */
    public void showError(String title, String message){
        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        String localizedTitle = localizedStrings.get("dialog", "lblTitleGenericError");
        String localizedMessage = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String localizedButtonCancel = localizedStrings.get("dialog", "btnCancel");

        AlertDialog.Builder builder = AppUtils.buildDialog(this,
                (title.equals("")? localizedTitle : title),
                (message.equals("")? localizedMessage : message),
                "",
                localizedButtonCancel
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);

        Intent intent = this.getIntent();
        if(intent != null){
            int id = intent.getIntExtra("ticket04", DEFAULT_VALUE);
            // nullToEmpty makes a missing "origin01" extra an empty string, which
            // openPreviousScreen treats as default back.
            origin = AppUtils.nullToEmpty(intent.getStringExtra("origin01"));

            List<Subscription> subscriptions = new ArrayList<Subscription>();

            SharedPreferences prefs = getSharedPreferences("GARDALANDEXPRESS", MODE_PRIVATE);
            String subscriptionsSon = prefs.getString("SUBSCRIPTIONS", "");
            if(subscriptionsSon != null && subscriptionsSon.length() > 0){
                Subscriptions subscriptionDtoObj = (Subscriptions) new Gson().fromJson(subscriptionsSon, Subscriptions.class);

                if(subscriptionDtoObj != null){
                    subscriptions = subscriptionDtoObj.getItems();
                }
            }

            if(subscriptions != null){
                // IdMatchPredicate(id, 1) selects the subscription, and only the first match is
                // kept.
                Optional<Subscription> subscriptionOptional = subscriptions.stream()
                        .filter(new IdMatchPredicate(id, 1))
                        .findFirst();

                if(subscriptionOptional.isPresent()){
                    subscription = subscriptionOptional.get();
                }
            }
            // A pass that is no longer stored has nothing to show: back to the screen below.
            if(subscription == null){
                finish();
                return;
            }
            // customerId is set only after the null check above, so it always comes from a real
            // subscription.
            customerId = subscription.getCustomerId();
        }

        attractionsContainer = (LinearLayout) findViewById(R.id.attractionsContainer);

        LinearLayout subscriptionDetailsContainer = (LinearLayout) findViewById(R.id.liSubscriptionContainer);

        attractionList = (ListView) findViewById(R.id.attractionsList);
        availableAttractionsList = (ListView) findViewById(R.id.attractionsAvailableList);
        limitedAttractionsList = (ListView) findViewById(R.id.attractionsLimitedList);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //Fill ticket details
        SubscriptionCardView subscriptionCardView = new SubscriptionCardView(this, (LinearLayout) findViewById(R.id.subscriptionCardContainer), subscription);

        // The card is filled from the subscription found above: labels are bound, then details are
        // filled, then visibility is updated.
        subscriptionCardView.bindLabels();
        subscriptionCardView.fillDetails(false);
        subscriptionCardView.updateVisibility();

        Button buttonActivate = (Button) findViewById(R.id.activateButton);
        Button buttonUpdate = (Button) findViewById(R.id.updateButton);
        Button buttonAssociate = (Button) findViewById(R.id.associateButton);

        // Each listener receives this activity.
        buttonActivate.setOnClickListener(new ActivateClickListener(this));
        buttonUpdate.setOnClickListener(new UpdateSubscriptionClickListener(this));
        buttonAssociate.setOnClickListener(new AssociateCustomerClickListener(this));

        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        TextView textViewSubtitle0 = (TextView) findViewById(R.id.textViewSubtitle0);
        TextView textViewSubtitle1 = (TextView) findViewById(R.id.textViewSubtitle1);
        TextView localizedAttraction1 = (TextView) findViewById(R.id.localizedAttraction1);
        TextView localizedAttraction2 = (TextView) findViewById(R.id.localizedAttraction2);
        TextView limitedAttractions = (TextView) findViewById(R.id.limitedAttractions);
        TextView lblLimitedAttractions = (TextView) findViewById(R.id.lblLimitedAttractions);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);

        String localizedTitle;
        String localizedSubtitle0;
        String localizedSubtitle1;
        String lblAttraction1;
        String lblAttraction2;
        String lblLimitedAttraction;
        String lblLimitedAttraction2;

        // Each label sits in its own try, so a missing localized string leaves only that view
        // unchanged.
        try{
            localizedTitle = localizedStrings.get("ticket", "lblDetailTitle");
            textViewTitle.setText(localizedTitle);
        }catch (Exception ex){ }

        try{
            localizedSubtitle0 = localizedStrings.get("ticket", "lblValidFor");
            textViewSubtitle0.setText(localizedSubtitle0);
        }catch (Exception ex){ }

        try{
            localizedSubtitle1 = localizedStrings.get("ticket", "lblUsedRides");
            textViewSubtitle1.setText(localizedSubtitle1);
        }catch (Exception ex){ }

        try{
            lblAttraction1 = localizedStrings.get("ticket", "lblAttraction");
            localizedAttraction1.setText(lblAttraction1);
        }catch (Exception ex){ }

        try{
            lblAttraction2 = localizedStrings.get("ticket", "lblAttractionLimited");
            localizedAttraction2.setText(lblAttraction2);
        }catch (Exception ex){ }

        try{
            lblLimitedAttraction = localizedStrings.get("ticket", "lblLimitedAttraction");
            // Both limited-attraction labels use the same key and are hidden together when the
            // subscription has no limited attractions; a null limited list throws inside this try
            // and leaves both visible.
            lblLimitedAttraction2 = localizedStrings.get("ticket", "lblLimitedAttraction");
            limitedAttractions.setText(lblLimitedAttraction);
            lblLimitedAttractions.setText(lblLimitedAttraction2);

            if(subscription.getAttractionsLimited().size() == 0){
                limitedAttractions.setVisibility(View.GONE);
                lblLimitedAttractions.setVisibility(View.GONE);
            }

        }catch (Exception ex){ }

        updateTitle = localizedStrings.get("dialog", "lblTitleUpdate");
        updateErrorMessage = localizedStrings.get("dialog", "lblGenericErrorUpdate");
        remainingEntriesLabel = localizedStrings.get("ticket", "lblRemainingEntries");

        androidx.appcompat.widget.Toolbar myToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView ticketDetailCustomerName = (TextView) findViewById(R.id.ticketDetailCustomerName);
        TextView ticketDetailCustomerMediaCode = (TextView) findViewById(R.id.ticketDetailCustomerMediaCode);

        try{
            ticketDetailCustomerName.setText(subscription.getName());
        }catch (Exception ex){ }

        try{
            ticketDetailCustomerMediaCode.setText(subscription.getMediaCode());
        }catch (Exception ex){ }

        // Counts used attractions that are also limited. For example, used [3, 7, 9] with limited
        // [7, 9] gives 2, which is compared further down with getMaxLimitedAttractions.
        int usedAttractionsCount = 0;
        if(subscription.getAttractionsUsed() != null && subscription.getAttractionsUsed().size() > 0){

            for(Integer attractionId: subscription.getAttractionsUsed()) {
                // Each used id starts with count 0 and limit 0; names, counts and limits are
                // filled in by the passes below.
                usedAttractions.add(new DailyAttractionLimit(attractionId, 0, 0));
                //verify it's a limited attraction
                if(subscription.getAttractionsLimited().contains(attractionId)){
                    usedAttractionsCount++;
                }
            }
        }
        // star is reassigned for each used entry in the enrichment loop further down.
        String star = "";
        if(subscription.getAttractions() != null && subscription.getAttractions().size() > 0){

            for(Integer attractionId: subscription.getAttractions()) {

                // Ids that AppState does not know keep an empty name, so they are never added as
                // available.
                Attraction attraction = AppState.INSTANCE.findAttractionById(attractionId);
                String attractionName = "";

                if(attraction != null){
                    attractionName = attraction.getName();

                    //name the used entry that matches this attraction
                    if(usedAttractions != null && usedAttractions.size() > 0){
                        for(int i=0; i<usedAttractions.size(); i++){
                            DailyAttractionLimit el = (DailyAttractionLimit) usedAttractions.get(i);
                            // Finding this attraction among the used entries gives that entry its
                            // name. Unless the condition id is 1, the name is then cleared, so a
                            // used attraction is not also listed as available.
                            if(el.getId() == attractionId){
                                el.setName(attractionName);
                                if(subscription.getConditionId() != Integer.valueOf(1)){
                                    attractionName = "";
                                }
                                break;
                            }
                        }
                    }
                }

                // An attraction is available when it is unused and there is no access limit, or
                // when the access limit still exceeds the number of used attractions. For example,
                // a limit of 5 with 3 used admits every attraction whose name survived the step
                // above, while a limit of 0 admits only unused ones.
                if(
                        (
                                //Not used yet
                                (!subscription.getAttractionsUsed().contains(attractionId))
                                //No access limit
                                && subscription.getAccessLimit() == 0
                        ) || (
                                //Entries left
                                subscription.getAccessLimit() - subscription.getAttractionsUsed().size() > 0
                        )
                ){
                    if(!attractionName.equals("")){
                        availableAttractionNames.add(attractionName);
                    }
                }
            }

            //Limited attractions
            Boolean maxLimitedAttractionNotReached = true;

            //Check if user reached the limited attractions
            if(subscription.getMaxLimitedAttractions() > 0 && usedAttractionsCount >= subscription.getMaxLimitedAttractions()){
                // The cap counts as reached only when a positive maximum is set and met. For
                // example, a maximum of 2 with usedAttractionsCount 2 stops the limited list,
                // while a maximum of 0 means no cap.
                maxLimitedAttractionNotReached = false;
            }

            // && binds tighter than ||. Limited attractions are listed either when the list is
            // non-null, the cap is not reached and there is no access limit, or whenever entries
            // remain under the access limit, in which case the cap is not checked.
            if(subscription.getAttractionsLimited() != null && maxLimitedAttractionNotReached && subscription.getAccessLimit() == 0 ||
                    subscription.getAccessLimit() - subscription.getAttractionsUsed().size() > 0){
                for(Integer attractionId: subscription.getAttractionsLimited()) {

                    // Only unused limited attractions are added, each suffixed with " *".
                    if(!subscription.getAttractionsUsed().contains(attractionId)){

                        Attraction attraction = AppState.INSTANCE.findAttractionById(attractionId);
                        String attractionName = "";

                        if(attraction != null){
                            attractionName = attraction.getName();
                        }

                        if(!attractionName.equals("")){
                            availableAttractionNames.add(attractionName + " *");
                        }
                    }
                }
            }

            //Order ArrayList
            Collections.sort(availableAttractionNames);

            // For each used entry, the count and limit come from the first
            // getDailyAttractionsLimit item that AttractionFilter(item, 5) accepts. The name is
            // then rebuilt from AppState, replacing the one set earlier and adding " *" for
            // limited attractions.
            if(usedAttractions != null && usedAttractions.size() > 0){

                for (DailyAttractionLimit item : (ArrayList<DailyAttractionLimit>) usedAttractions) {
                    Optional<DailyAttractionLimit> optDailyAttractionLimit
                            = subscription.getDailyAttractionsLimit()
                            .stream()
                            .filter(new AttractionFilter(item, 5))
                            .findFirst();

                    if(optDailyAttractionLimit.isPresent()){
                        item.setCount(optDailyAttractionLimit.get().getCount());
                        item.setLimit(optDailyAttractionLimit.get().getLimit());
                    }

                    Attraction a = AppState.INSTANCE.findAttractionById(item.getId());
                    if(a != null) {
                        star = "";
                        if(subscription.getAttractionsLimited().contains(a.getId())){
                            star = " *";
                        }
                        item.setName(a.getName() + star);
                    }
                }

                // With a positive attractions limit, "used/limit" is appended after a space to the
                // label already holding its localized text. For example, 2 used of 4 adds " 2/4";
                // the used count includes attractions that are not limited.
                if(subscription.getAttractionsLimit() > 0){
                    TextView limitedLabel = (TextView) findViewById(R.id.textViewSubtitle1);
                    StringBuilder sb = IdentityBuilder.join(limitedLabel.getText().toString(), " ");
                    sb.append(String.valueOf(subscription.getAttractionsUsed().size()));
                    sb.append("/");
                    sb.append(String.valueOf(subscription.getAttractionsLimit()));
                    limitedLabel.setText(sb.toString());
                }
            }
        }

        // Becomes true only when used entries exist and an adapter was attached; it drives the
        // used-attractions section's visibility.
        boolean usedAttractionsEnabled = false;

        if(usedAttractions != null && usedAttractions.size() > 0) {
            try{
                // Used entries are shown sorted by name. If sorting throws, for example on a null
                // name in the comparator, the exception goes to Crashlytics and the unsorted order
                // is shown instead.
                attractionAdapter =
                        new MixedItemAdapter(this,
                                (List) usedAttractions
                                        .stream()
                                        .sorted(Comparator.comparing((o) -> ((DailyAttractionLimit) o).getName()))
                                        .collect(Collectors.toList()),
                                3);
            }catch (Exception ex){
                FirebaseCrashlytics.getInstance().recordException(ex);
                //Fall back to the unsorted list
                attractionAdapter =
                        new MixedItemAdapter(this,
                                (List) usedAttractions.stream().collect(Collectors.toList()),
                                3);
            }

            attractionList.setAdapter(attractionAdapter);
            usedAttractionsEnabled = true;
        }

        try{
            LinearLayout usedAttractionsContainer
                    = (LinearLayout) findViewById(R.id.usedAttractionsContainer);

            if(usedAttractionsEnabled){
                usedAttractionsContainer.setVisibility(View.VISIBLE);
            }else{
                usedAttractionsContainer.setVisibility(View.GONE);
            }
        }catch (Exception ex){ }


        // The available section is hidden when no attraction name was collected.
        if(availableAttractionNames != null && availableAttractionNames.size() > 0){
            MixedItemAdapter attractionAvailableAdapter
                    = new MixedItemAdapter(this, availableAttractionNames, 0);
            availableAttractionsList.setAdapter(attractionAvailableAdapter);
            attractionsContainer.setVisibility(View.VISIBLE);
        }else{
            attractionsContainer.setVisibility(View.GONE);
        }

        // The limited list is hidden unconditionally; limited attractions appear starred inside
        // the available list instead.
        limitedAttractionsList.setVisibility(View.GONE);

        Boolean accessRemainingFound = false;
        int remaining = 0;
        int accessLimit = 0;

        // Remaining entries are shown when the condition id is 0 or 2, or when any access limit is
        // set. For example, a limit of 10 with an access count of 7 shows 3 of 10.
        if(subscription.getConditionId() == Integer.valueOf(0) || subscription.getConditionId() == Integer.valueOf(2) || subscription.getAccessLimit() != 0){
            accessRemainingFound = true;
            int accessCount = subscription.getAccessCount();
            accessLimit = subscription.getAccessLimit();
            remaining = accessLimit - accessCount;
        }

        TextView remainingEntries = (TextView) findViewById(R.id.remainingEntries);
        try{

            if(accessRemainingFound) {
                remainingEntries.setText(AppUtils.format(remainingEntriesLabel, String.valueOf(remaining), String.valueOf(accessLimit)));
                remainingEntries.setVisibility(View.VISIBLE);

                // No remaining entries also hides the available-attractions section, even if names
                // were collected.
                if(remaining == 0){
                    attractionsContainer.setVisibility(View.GONE);
                }
            }else{
                remainingEntries.setVisibility(View.GONE);
            }

        }catch (Exception ex){ }



        progressBar.bringToFront();

        // List heights are set last, after every adapter and visibility change above, so they
        // reflect the final contents.
        AppUtils.setListViewHeight(attractionList);
        AppUtils.setListViewHeight(availableAttractionsList);
        AppUtils.setListViewHeight(limitedAttractionsList);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow goes to the same target as back, and the superclass result is still
        // returned.
        if(item.getItemId() == android.R.id.home) {
            openPreviousScreen();
        }
        return super.onOptionsItemSelected(item);
    }
}
