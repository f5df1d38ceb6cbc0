/*
 * Shows one attraction's details, waiting times and action buttons, and keeps them current while
 * the screen is in the foreground. onCreate reads the attraction id from the launching intent and
 * resolves it through AppState. It then fills the fixed labels, loads the format templates into
 * fields, fills the descriptive fields and calls refreshDisplay. refreshDisplay switches between a
 * closure view and an open view, and in the open view it recomputes the subscribed flag,
 * waiting-time text, button visibility and click listeners. The receiver registered in onResume
 * re-resolves the attraction on each update broadcast and calls refreshDisplay again. On Android
 * 13 and later onCreate also handles notification permission, and onRequestPermissionsResult
 * answers the request with a dialog.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.auth0.android.jwt.JWT;
import com.squareup.picasso.Picasso;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import androidx.core.app.ActivityCompat;
import app.state.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AttractionDetailActivity extends BaseActivity 
{
    /**
     * Resolved from AppState in onCreate and replaced by the receiver on each update;
     * refreshDisplay is only called in this class once it is non-null.
     */
    public Attraction attraction;

    /**
     * Format templates for AppUtils.format. They are loaded in onCreate before
     * refreshDisplay first runs and reads them.
     */
    public String minutesLabel = "";
    public String minuteLabel = "";
    public String openingHoursLabel = "";
    public String closingTimeLabel = "";
    public String notDispLabel = "";
    public String maxCapacityLabel = "";
    
    /**
     * Recomputed in refreshDisplay's open branch. The receiver and the express-unavailable case
     * reset it to false, which sends the button logic down the buy path.
     */
    public Boolean subscribed = false;
    public String buyLabel = "";
    /**
     * Mirrors the button choice in refreshDisplay's open branch: false when the booking button is
     * shown, true when the buy button is.
     */
    public Boolean showBuy = false;

    /**
     * Fallback used for the attraction id when the launching intent carries no such extra.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Inner, non-static receiver, so it can read and replace this activity's attraction and call
     * refreshDisplay on the same instance.
     */
    public class AttractionTimesReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Cleared before anything else. A closed attraction's branch in refreshDisplay never
            // recomputes it, so it stays false there, and if the lookup below fails it also stays
            // false without a redraw.
            subscribed = false;
            // Nothing is redrawn unless the id still resolves, because refreshDisplay dereferences
            // the result right away.
            if (attraction == null) {
                return;
            }
            Attraction updated = AppState.findAttractionById(attraction.getId());
            if (updated == null) {
                return;
            }
            attraction = updated;
            refreshDisplay();
        }
    }

    /**
     * A single instance per activity, so onResume and onPause register and unregister the same
     * object.
     */
    public final AttractionTimesReceiver updateReceiver = new AttractionTimesReceiver();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131492905);

        Intent i = getIntent();

        if (i != null) {
            // A missing extra gives DEFAULT_INDEX. The lookup may return null, in which case the
            // detail block and refreshDisplay below are skipped.
            int attractionId = i.getIntExtra("attraction01", DEFAULT_INDEX);
            attraction = AppState.findAttractionById(attractionId);
            // Recorded as the selected index even when the lookup returned null.
            AppState.INSTANCE.selectedIndex = attractionId;
        }

        // Initialize label views
        TextView restrictionsTitleLabel = (TextView) this.findViewById(2131297333);
        TextView infoTitleLabel = (TextView) this.findViewById(2131297301);

        TextView standardTitleLabel = (TextView) this.findViewById(2131297338);
        TextView standardText1Label = (TextView) this.findViewById(2131296796);
        TextView standardText2Label = (TextView) this.findViewById(2131296797);

        TextView expressTitleLabel = (TextView) this.findViewById(2131297298);
        TextView expressText1Label = (TextView) this.findViewById(2131296779);
        TextView expressText2Label = (TextView) this.findViewById(2131296780);

        Button buttonJoin = (Button) this.findViewById(2131296434);
        Button buttonHomeScan = (Button) this.findViewById(2131296420);
        Button buttonTicket = (Button) this.findViewById(2131296423);
        Button buttonActivate = (Button) this.findViewById(2131296419);

        final LocalizedStrings localizedStrings = new LocalizedStrings(this);

        // Set label texts
        try {
            // Each label sits in its own try, so a missing view or string leaves only that label
            // unchanged and the rest still get their text.
            restrictionsTitleLabel.setText(localizedStrings.get("waitingtimes", "lblRestrictions"));
        }
        catch (Exception ex) {}

        try {
            infoTitleLabel.setText(localizedStrings.get("waitingtimes", "lblAttractionInfo"));
        }
        catch (Exception ex) {}

        try {
            standardTitleLabel.setText("Standard");
        }
        catch (Exception ex) {}

        try {
            standardText1Label.setText(localizedStrings.get("waitingtimes", "lblStandardWaiting1"));
        }
        catch (Exception ex) {}

        try {
            standardText2Label.setText(localizedStrings.get("waitingtimes", "lblStandardWaiting2"));
        }
        catch (Exception ex) {}

        try {
            expressTitleLabel.setText("EXPRESS");
        }
        catch (Exception ex) {}

        try {
            expressText1Label.setText(localizedStrings.get("waitingtimes", "lblExpressWaiting1"));
        }
        catch (Exception ex) {}

        try {
            expressText2Label.setText(localizedStrings.get("waitingtimes", "lblExpressWaiting2"));
        }
        catch (Exception ex) {}

        try {
            buttonActivate.setText(localizedStrings.get("waitingtimes", "btnActivate"));
        }
        catch (Exception ex) {}

        try {
            buttonHomeScan.setText(localizedStrings.get("ticket", "btnHomeScan"));
        }
        catch (Exception ex) {}

        try {
            buttonJoin.setText(localizedStrings.get("waitingtimes", "btnJoin"));
        }
        catch (Exception ex) {}

        try {
            // Kept in a field because refreshDisplay applies it to the product button each time it
            // takes the unsubscribed path.
            buyLabel = localizedStrings.get("commerce", "buy");
        }
        catch (Exception ex) {}

        // Unlike the labels above, these lookups are not wrapped in a try, so an exception from
        // any of them propagates out of onCreate.
        openingHoursLabel = localizedStrings.get("waitingtimes", "lblAttractionOpeningHours");
        closingTimeLabel = localizedStrings.get("waitingtimes", "lblAttractionClosingTime");

        minutesLabel = localizedStrings.get("waitingtimes", "lblMinutes");
        minuteLabel = localizedStrings.get("waitingtimes", "lblMinute");
        notDispLabel = localizedStrings.get("waitingtimes", "lblNotDisp");

        maxCapacityLabel = localizedStrings.get("waitingtimes", "lblMaxCapacity");

        /*
         * Display attraction details
         */
        if (attraction != null) {
            TextView textName = (TextView) this.findViewById(2131297344);

            try {
                textName.setText(attraction.getName());
            }
            catch (Exception ex) {}

            String attractionImage = attraction.getCoverImage();
            // Stays null unless a cover image is present; the view lookup is done inside the try.
            ImageView imageAttraction = null;

            if (attractionImage != null && attractionImage != "") {
                try {
                    imageAttraction = (ImageView) this.findViewById(2131296708);
                    // Picasso loads the image asynchronously into the view; a failure thrown while
                    // starting the load is swallowed and the view is left as it was.
                    Picasso.get().load(attraction.getCoverImage()).into(imageAttraction);
                }
                catch (Exception ex) {}
            }

            TextView descriptionLabel = (TextView) this.findViewById(2131297291);

            try {
                descriptionLabel.setText(attraction.getDescription());
            }
            catch (Exception ex) {}
        
            TextView restrictionLabel = (TextView) this.findViewById(2131297332);

            try {
                restrictionLabel.setText(attraction.getRestriction());
            }
            catch (Exception ex) {}

            TextView attractionInfoTitleLabel = (TextView) this.findViewById(2131297301);
            TextView informationLabel = (TextView) this.findViewById(2131297300);
            // These locals shadow the template fields of the same names, which is why the
            // formatting below reads this.openingHoursLabel and this.closingTimeLabel.
            TextView openingHoursLabel = (TextView) this.findViewById(2131297319);
            TextView closingTimeLabel = (TextView) this.findViewById(2131297282);

            // Becomes true when any of information, opening time or closing time is shown; it then
            // decides whether the section title appears.
            boolean isInformationDisplayed = false;
            try {
                String information = attraction.getInformation();
                if (information != null && !information.isEmpty()) {
                    informationLabel.setText(information);
                    informationLabel.setVisibility(View.VISIBLE);
                    isInformationDisplayed = true;
                } else {
                    informationLabel.setVisibility(View.GONE);
                }
            } catch (Exception ex) {}

            String openTime, closeTime;
            try {
                // Drops everything from the last colon on, so 09:30:00 becomes 09:30. With no
                // colon lastIndexOf gives -1 and substring throws, so the catch keeps the raw
                // value. A null time also lands in the catch and stays null, which hides its row
                // below.
                openTime = attraction.getOpenTime().substring(0, attraction.getOpenTime().lastIndexOf(":"));
            } catch (Exception ex) {
                openTime = attraction.getOpenTime();
            }

            try {
                closeTime = attraction.getCloseTime().substring(0, attraction.getCloseTime().lastIndexOf(":"));
            } catch (Exception ex) {
                closeTime = attraction.getCloseTime();
            }

            try {
                if (openTime != null && !openTime.isEmpty()) {
                    // AppUtils.format fills the template with the trimmed time as its only
                    // argument.
                    openingHoursLabel.setText(AppUtils.format(this.openingHoursLabel, new String[]{openTime}));
                    openingHoursLabel.setVisibility(View.VISIBLE);
                    isInformationDisplayed = true;
                } else {
                    openingHoursLabel.setVisibility(View.GONE);
                }
            } catch (Exception ex) {}

            try {
                if (closeTime != null && !closeTime.isEmpty()) {
                    closingTimeLabel.setText(AppUtils.format(this.closingTimeLabel, new String[]{closeTime}));
                    closingTimeLabel.setVisibility(View.VISIBLE);
                    isInformationDisplayed = true;
                } else {
                    closingTimeLabel.setVisibility(View.GONE);
                }
            } catch (Exception ex) {}

            try {
                // The title follows the three rows above: hidden only when information, opening
                // time and closing time are all hidden.
                if (isInformationDisplayed) {
                    attractionInfoTitleLabel.setVisibility(View.VISIBLE);
                } else {
                    attractionInfoTitleLabel.setVisibility(View.GONE);
                }
            } catch (Exception ex) {}

            // Begin refresh the page.
            refreshDisplay();
        }

        /*
         * Request a notification permission for Android 13 and above
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Nothing is shown or requested when the permission is already granted.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Show a general dialog explaining the requesting of permission if needed
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    // Shown only when the system reports that a rationale should be given;
                    // otherwise the permission is requested directly. The left button's listener
                    // receives the dialog, the right one's receives this activity and the dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 2131952163);
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(this.getApplicationContext()).inflate(2131492946, viewGroup, false);

                    TextView titleLabel = (TextView) dialogView.findViewById(2131297273);
                    TextView textLabel = (TextView) dialogView.findViewById(2131297271);
                    TextView text1Label = (TextView) dialogView.findViewById(2131297272);
                    Button buttonLeft = (Button) dialogView.findViewById(2131296446);
                    Button buttonRight = (Button) dialogView.findViewById(2131296447);

                    final LocalizedStrings dialogStrings = new LocalizedStrings(this);

                    try {
                        titleLabel.setText(dialogStrings.get("dialog", "lblTitleNotification"));
                    }
                    catch (Exception ex) {}

                    try {
                        textLabel.setText(dialogStrings.get("dialog", "lblContentNotification"));
                    }
                    catch (Exception ex) {}

                    try {
                        // The layout's second text line is not used in this dialog.
                        text1Label.setVisibility(View.GONE);
                    }
                    catch (Exception ex) {}

                    try {
                        buttonLeft.setText(dialogStrings.get("dialog", "btnCancel"));
                    }
                    catch (Exception ex) {}

                    try {
                        buttonRight.setText(dialogStrings.get("dialog", "btnSetting"));
                    }
                    catch (Exception ex) {}

                    alertDialogBuilder.setView(dialogView);
                    // The dialog is created before the listeners are attached because both
                    // listeners are built around it.
                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    buttonLeft.setOnClickListener(new DialogCancelClickListener(alertDialog));
                    buttonRight.setOnClickListener(new NotificationPermissionClickListener(this, alertDialog));

                    alertDialog.show();
                }
                else {
                    // Directly request for required permission
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, 11);
                }
            }
        }

        // The toolbar becomes the action bar, so Up delivers android.R.id.home to
        // onOptionsItemSelected; the title itself is hidden below.
        Toolbar toolbar = (Toolbar) findViewById(2131296932);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered only while resumed, so broadcasts sent while paused are not delivered.
        // Resuming does not redraw by itself; the next redraw comes with the next broadcast.
        IntentFilter intentFilter = new IntentFilter("UPDATE_ATTRACTION_TIMES");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with onResume, unregistering the same receiver instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    /**
     * Redraws the status-dependent part from the current attraction, which must be non-null. A
     * closed attraction gets the closure panel and no new click listeners. An open one gets
     * waiting times, the subscribed flag, the booking-or-buy choice, the badge-button rule and
     * fresh click listeners. It runs once from onCreate and again for each update broadcast.
     */
    public final void refreshDisplay()
    {
        if (this.attraction.isClosed()) {
            LinearLayout layoutAttraction = (LinearLayout) this.findViewById(2131296847);
            LinearLayout layoutClosure = (LinearLayout) this.findViewById(2131296826);
            Button buttonBook = (Button) this.findViewById(2131296434);
            Button buttonBuy = (Button) this.findViewById(2131296420);
            Button buttonJoin = (Button) this.findViewById(2131296423);
            Button buttonScan = (Button) this.findViewById(2131296419);

            try {
                layoutAttraction.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                layoutClosure.setVisibility(View.VISIBLE);
            }
            catch (Exception ex) {}

            try {
                buttonScan.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                buttonBuy.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                buttonJoin.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                // This button stays visible but disabled with its text recoloured, unlike the
                // three hidden above.
                buttonBook.setEnabled(false);
                buttonBook.setTextColor(getResources().getColor(2131034230));
            }
            catch (Exception ex) {}

            final TextView textClosingReason = (TextView) this.findViewById(2131297283);
            try {
                // AppUtils.formatClosureMessage takes a stack of codes; this one holds only the
                // attraction's single closure reason.
                Stack<String> codes = new Stack<String>() {{
                    add(attraction.getClosureReason());
                }};

                textClosingReason.setText(AppUtils.formatClosureMessage(this, codes));
            }
            catch (Exception ex) {}
        }
        else {
            // Update subscribed state
            final int attractionId = attraction.getId();
            // subscribed is true only when the list is non-null, non-empty and some subscription
            // passes the IdMatchPredicate built from this attraction's id. A null list gives false
            // without running the stream.
            final List<Subscription> subscriptions = AppState.INSTANCE.getSubscriptions();
            subscribed = subscriptions != null && subscriptions.size() > 0
                    && subscriptions.stream()
                    .filter(new IdMatchPredicate(attractionId, 10))
                    .findFirst()
                    .isPresent();

            LinearLayout layoutAttraction = (LinearLayout) this.findViewById(2131296847);
            LinearLayout layoutClosure = (LinearLayout) this.findViewById(2131296826);
            TextView labelStandardWaitingTime = (TextView) this.findViewById(2131297337);
            TextView labelExpressWaitingTime = (TextView) this.findViewById(2131297297);

            try {
                layoutAttraction.setVisibility(View.VISIBLE);
            }
            catch (Exception ex) {}

            try {
                layoutClosure.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            // Update waiting display
            String waitingTimeStandard = "---";
            // Both texts keep this placeholder when the user may not see waiting times.
            String waitingTimeExpress = "---";

            // Requires AppState.INSTANCE.user to be non-null.
            if (AppState.INSTANCE.user.isCanSeeWaitingTimes()) {
                // The singular template is used only for exactly 1. A time of 1 uses minuteLabel,
                // while 15 and also 0 use minutesLabel, each filled with the number as text.
                int waitingTime = attraction.getStandardTime();
                waitingTimeStandard = AppUtils.format((waitingTime == 1 ? minuteLabel : minutesLabel), new String[]{ String.valueOf(waitingTime) });

                waitingTime = attraction.getExpressTime();
                waitingTimeExpress = AppUtils.format((waitingTime == 1 ? minuteLabel : minutesLabel), new String[]{ String.valueOf(waitingTime) });
            }

            try {
                labelStandardWaitingTime.setText(waitingTimeStandard);
            }
            catch (Exception ex) {}

            try {
                labelExpressWaitingTime.setText(waitingTimeExpress);
            }
            catch (Exception ex) {}

            Button buttonScan = (Button) this.findViewById(2131296419);
            Button buttonProduct = (Button) this.findViewById(2131296420);
            Button buttonBook = (Button) this.findViewById(2131296434);
            Button buttonTicket = (Button) this.findViewById(2131296423);

            // When true the express column is restyled as unavailable and subscribed is forced to
            // false, so the button logic below takes the buy path.
            boolean isExpressOnly = AppUtils.isExpressUnavailable(attraction);

            if (isExpressOnly) {
                subscribed = false;

                try {
                    labelExpressWaitingTime.setText(notDispLabel);
                    labelExpressWaitingTime.setTextColor(Color.parseColor("#848989"));
                }
                catch (Exception ex) {}

                TextView labelExpressTitle = (TextView) this.findViewById(2131297298);
                try {
                    labelExpressTitle.setText("WAITING EXPRESS");
                    labelExpressTitle.setTextColor(Color.parseColor("#EA560D"));
                }
                catch (Exception ex) {}

                TextView labelExpressText1 = (TextView) this.findViewById(2131296779);
                try {
                    labelExpressText1.setText("");
                    labelExpressText1.setTextColor(Color.parseColor("#848989"));
                }
                catch (Exception ex) {}

                TextView labelExpressText2 = (TextView) this.findViewById(2131296780);
                try {
                    labelExpressText2.setText(maxCapacityLabel);
                    labelExpressText2.setTextColor(Color.parseColor("#848989"));
                }
                catch (Exception ex) {}

                try {
                    ImageView imageFastTrack = (ImageView) this.findViewById(2131296683);
                    imageFastTrack.setImageResource(2131165429);
                }
                catch (Exception ex) {}

                RelativeLayout layoutWaitingTime = (RelativeLayout) this.findViewById(2131296392);
                // Not wrapped in a try, so an exception here leaves refreshDisplay before the
                // buttons are updated.
                layoutWaitingTime.setBackgroundResource(2131165533);
            }

            // One try covers all the button logic. Any exception inside, including a failed
            // version parse below, skips every later step, and the badge button's visibility is
            // then left as it was.
            try {
                // Logic to display buttons
                buttonScan.setVisibility(View.GONE);    // Hide the scanning button

                // When subscribed, the enabled booking button replaces the product button.
                // Otherwise the product button is restyled as the buy button with buyLabel, and
                // the ticket button gets an icon and no text.
                if (subscribed) {
                    buttonBook.setVisibility(View.VISIBLE);
                    buttonBook.setEnabled(true);
                    buttonProduct.setVisibility(View.GONE);

                    showBuy = false;
                }
                else {
                    buttonBook.setVisibility(View.GONE);
                    buttonProduct.setVisibility(View.VISIBLE);

                    showBuy = true;

                    buttonProduct.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            getApplicationContext(),
                            2131165399
                        ),
                        null,
                        null,
                        null
                    );
                    buttonProduct.setBackgroundResource(2131165519);
                    buttonProduct.setTextColor(Color.parseColor("#FFFFFF"));
                    buttonProduct.setText(buyLabel);

                    buttonTicket.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            getApplicationContext(),
                            2131165424
                        ),
                        null,
                        null,
                        null
                    );
                    buttonTicket.setText("");
                    buttonTicket.setBackgroundResource(2131165528);

                }

                List<String> roles = new ArrayList<>();
                int hasBadgeButton = 0;

                try {
                    // Roles come from a claim of the stored JWT. If decoding or reading the claim
                    // throws, the list stays empty and the role test below finds nothing.
                    roles = new JWT(AppState.INSTANCE.getJwtToken()).getClaim("http://schemas.microsoft.com/ws/2008/06/identity/claims/role").asList(String.class);
                }
                catch (Exception ex) {}

                // Any role exactly equal to Debugger, compared case-sensitively, sets the flag to
                // 1; duplicates change nothing.
                for (String role : roles) {
                    if (role.equals("Debugger")) {
                        hasBadgeButton = 1;
                    }
                }

                // Check the minimum debug version
                int showBadgeButton = 1;
                SharedPreferences pref = getSharedPreferences("GARDALANDEXPRESS", MODE_PRIVATE);
                String minDebugVersion = pref.getString("minDebugVersion", "");
                // A stored null or empty value counts as unset, and in that case the role alone
                // decides below.
                if (minDebugVersion == null || minDebugVersion.length() <= 0) {
                    minDebugVersion = "";
                }

                boolean enabled = "" != minDebugVersion;
                if (enabled) {
                    pref = getSharedPreferences("GARDALANDEXPRESS", MODE_PRIVATE);
                    String sMinimumVersion = pref.getString("minDebugVersion", "");
                    if (sMinimumVersion == null || sMinimumVersion.length() <= 0) {
                        sMinimumVersion = "";
                    }

                    // A non-numeric value makes Integer.valueOf throw NumberFormatException, which
                    // the enclosing try swallows before the visibility is set. With a stored 0 the
                    // role decides; with 2 the button shows for every user.
                    int minimumVersion = Integer.valueOf(sMinimumVersion);

                    // Below a minimum version of 1 the role decides; otherwise the button stays visible
                    if (1 > minimumVersion) {
                        showBadgeButton = hasBadgeButton;
                    }
                }
                else {
                    showBadgeButton = hasBadgeButton;
                }

                // Badge button
                buttonTicket.setVisibility(showBadgeButton != 0 ? View.VISIBLE : View.GONE);
            }
            catch (Exception ex) {}

            // Register click listeners
            Button buttonScanNew = (Button) this.findViewById(2131296419);
            // The buttons are looked up again for the listeners, which sit outside the try above
            // and are attached even if it failed. Each setOnClickListener replaces the previous
            // listener, so repeated refreshes do not stack them.
            Button buttonProductNew = (Button) this.findViewById(2131296420);
            Button buttonBookNew = (Button) this.findViewById(2131296434);
            Button buttonTicketNew = (Button) this.findViewById(2131296423);

            buttonScanNew.setOnClickListener(new AttractionTicketShortcutListener(this));
            buttonProductNew.setOnClickListener(new AttractionProductsOrTicketListener(this));
            buttonTicketNew.setOnClickListener(new AttractionTicketOrProductsListener(this));
            buttonBookNew.setOnClickListener(new AttractionBookingClickListener(this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up starts a fresh TabBarActivity on the attraction list and clears the task. super is
            // still called afterwards.
            Intent intent = new Intent(this, TabBarActivity.class);
            intent.putExtra("main01", "attraction_list");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        }

        // Items other than Up go only to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // super is not called. Back instead restarts TabBarActivity on the attraction list with the
        // task cleared, which also ends this activity.
        Intent intent = new Intent(this, TabBarActivity.class);
        intent.putExtra("main01", "attraction_list");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    /**
     * Neither requestCode nor the permission names are checked; only the first grant result
     * decides. An empty result array takes the denied branch.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Display a dialog if the permission is granted
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 2131952163);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this.getApplicationContext()).inflate(2131492946, viewGroup, false);

            TextView titleLabel = (TextView) dialogView.findViewById(2131297273);
            TextView textLabel = (TextView) dialogView.findViewById(2131297271);
            TextView text1Label = (TextView) dialogView.findViewById(2131297272);
            Button buttonLeft = (Button) dialogView.findViewById(2131296446);
            Button buttonRight = (Button) dialogView.findViewById(2131296447);

            final LocalizedStrings localizedStrings = new LocalizedStrings(this);

            try {
                titleLabel.setText(localizedStrings.get("dialog", "lblTitleNotification"));
            }
            catch (Exception ex) {}

            try {
                textLabel.setText(localizedStrings.get("dialog", "lblContentNotificationGranted"));
            }
            catch (Exception ex) {}

            try {
                text1Label.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                buttonLeft.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                buttonRight.setText(localizedStrings.get("dialog", "btnOk"));
            }
            catch (Exception ex) {}

            alertDialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // The only visible button gets a listener built around the dialog.
            buttonRight.setOnClickListener(new DialogDismissClickListener(alertDialog));

            alertDialog.show();
        }
        else {
            // Display a dialog if the permission is denied
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, 2131952163);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this.getApplicationContext()).inflate(2131492946, viewGroup, false);

            TextView titleLabel = (TextView) dialogView.findViewById(2131297273);
            TextView textLabel = (TextView) dialogView.findViewById(2131297271);
            TextView text1Label = (TextView) dialogView.findViewById(2131297272);
            Button buttonLeft = (Button) dialogView.findViewById(2131296446);
            Button buttonRight = (Button) dialogView.findViewById(2131296447);
    
            final LocalizedStrings localizedStrings = new LocalizedStrings(this);

            try {
                titleLabel.setText(localizedStrings.get("dialog", "lblTitleNotification"));
            }
            catch (Exception ex) {}

            try {
                textLabel.setText(localizedStrings.get("dialog", "lblContentNotificationDenied"));
            }
            catch (Exception ex) {}

            try {
                text1Label.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                buttonLeft.setVisibility(View.GONE);
            }
            catch (Exception ex) {}

            try {
                buttonRight.setText(localizedStrings.get("dialog", "btnOk"));
            }
            catch (Exception ex) {}

            alertDialogBuilder.setView(dialogView);
            final AlertDialog alertDialog = alertDialogBuilder.create();

            buttonRight.setOnClickListener(new DialogCancelListener(alertDialog));

            alertDialog.show();
        }

        // super is called in both branches, after the dialog has been shown.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
