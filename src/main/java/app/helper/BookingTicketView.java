/*
 * Binds one booking to a ticket card and wires its actions. bindStatus asks BookingHelper for a
 * status code and fills the card's texts through bindStatusTexts, or through bindWaitingInfo for
 * any other code. It optionally styles the action button through setupActionButton, then applies
 * the background, icon and text colours chosen for that status. The action button opens the
 * booking detail screen, or, for the your-turn status, an NFC or QR entry screen; it first asks to
 * turn NFC on when the adapter is present but disabled. showLeaveQueueDialog asks for confirmation
 * and then sends a cancel request for the booking. All methods share the final context, booking
 * and showActionButton fields and fetch their labels from LocalizedStrings by section and key.
 */
package app.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.booking.listeners.ActivityCallback;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.BookingService;
import com.jallazo.gardalandexpress.dto.booking.BookingCodeRequest;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveNfcActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingActiveQrActivity;
import com.jallazo.gardalandexpress.ui.booking.BookingDetailActivity;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import network.ServiceFactory;

import app.state.AppState;

public final class BookingTicketView {
    public final Booking booking;
    /**
     * Used for label lookups, colours and starting activities. The NFC prompt in setupActionButton
     * casts it to Activity, so that path needs an Activity context.
     */
    public final Context context;
    /**
     * When false, no bind method calls setupActionButton, so the action button keeps the look and
     * listener that the layout or an earlier bind gave it.
     */
    public final boolean showActionButton;

    public BookingTicketView(Context context, Booking booking, boolean showActionButton) {
        this.context = context;
        this.booking = booking;
        this.showActionButton = showActionButton;
    }

    /**
     * Shows a one-button error dialog with a localized title and cancel text. An empty regexText
     * keeps the generic add-ticket message, and any other text replaces it. regexText must not be
     * null, since equals is called on it.
     */
    public static void showAddTicketError(BookingTicketView ticketView, Context context, String regexText) {
        LocalizedStrings cm = new LocalizedStrings(context);
        String dialogTitle = cm.get("dialog", "lblTitleGenericError");
        String strRegexText = cm.get("dialog", "lblGenericErrorAddTicket");
        String btnText = cm.get("dialog", "btnCancel");
        if (!regexText.equals("")) {
            strRegexText = regexText;
        }
        AppUtils.buildDialog(context, dialogTitle, strRegexText, "", btnText).create().show();
    }

    /**
     * Fills the header's attraction name and info line. Each part sits in its own try, so a
     * missing view or null booking data leaves that part unset without stopping the other.
     */
    public final void bindHeader(LinearLayout view) {
        Context context = this.context;
        Booking booking = this.booking;
        TextView tvAttractionName = view.findViewById(2131297275);
        TextView tvInfoLine = view.findViewById(2131297324);
        try {
            tvAttractionName.setText((CharSequence)booking.getAttractionName());
        } catch (Exception exception) {
        }
        try {
            String personLabel = new LocalizedStrings(context).get("waitingtimes", "lblPerson");
            // The count picks the label: exactly 1 media code uses lblPersonOne, while 0 or 3 keep
            // lblPerson. For example, 3 codes give lblPerson formatted with "3".
            int count = booking.getMediaCodes().size();
            if (count == 1) {
                personLabel = new LocalizedStrings(context).get("waitingtimes", "lblPersonOne");
            }
            // Seat numbers take priority over the person count and are passed as the list's
            // toString() text.
            if (!booking.getSeatNumbers().isEmpty()) {
                tvInfoLine.setText((CharSequence)AppUtils.format(new LocalizedStrings(context).get("waitingtimes", "lblSeatNumbers"), new String[]{booking.getSeatNumbers().toString()}));
            } else {
                tvInfoLine.setText((CharSequence)AppUtils.format(personLabel, new String[]{String.valueOf(count)}));
            }
        } catch (Exception exception) {}
        return;
    }

    /**
     * Codes 2, 3 and 1 fill the texts with used-date, expired or canceled labels. Code 0 fills the
     * your-turn texts and switches to the highlighted background, icon and colours. Any other
     * code, including null, goes to bindWaitingInfo. After the branch, each style setter runs in
     * its own try, so one missing view does not block the rest.
     */
    public final void bindStatus(View extraRegion, Booking state) {
        // These are the defaults. Only status 0 replaces the background, icon and status colour,
        // while tvMainColor is also reassigned in branches 3 and 1 and in the final else. Every
        // branch assigns textColor.
        Integer backgroundRes = 2131165531;
        Integer tvMainColor = 2131034223;
        Integer ivStatusIcon = 2131165431;
        Integer tvStatusTitleColor = 2131034230;
        // Comparing with Integer.valueOf(n).equals(status) keeps a null status from being unboxed,
        // so null reaches the final else instead of throwing.
        Integer status = BookingHelper.bookingStatus(state);
        Integer textColor;
        if (Integer.valueOf(2).equals(status)) {
            LocalizedStrings cm = new LocalizedStrings(this.context);
            String lblWaitingPeople = cm.get("waitingtimes", "lblPerson");
            String lblWaitingPerson = cm.get("waitingtimes", "lblPersonOne");
            String lblArrivalPrefix = cm.get("waitingtimes", "lblUsedDate");
            String lblVisitedTime = cm.get("waitingtimes", "lblUsed");
            String btnText = cm.get("waitingtimes", "btnShowTicket");

            String usedDay = AppUtils.formatDate(state.getUsedDate());
            // The used date is in seconds, and the 1000L factor keeps the product a long. A
            // seconds value of 3,000,000 gives 3,000,000,000 ms, which is past the int range.
            Date usedDate = new Date(state.getUsedDate() * 1000L);
            int offsetMinutes = 0;
            try {
                // Keeps the signed offset east of UTC in minutes: -330 gives GMT+05:30, and 300
                // gives GMT-05:00. If reading the offset fails, GMT+00:00 is used.
                offsetMinutes = -usedDate.getTimezoneOffset();
            } catch (Exception exception) {}
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // Locale.ROOT keeps the digits in the zone ID ASCII, so TimeZone.getTimeZone can parse
            // it. An ID it cannot parse would give GMT.
            timeFormat.setTimeZone(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60)));

        	String tvStatus = lblVisitedTime;
        	// lblUsedDate is filled with the formatted day and the HH:mm time. This line is passed
        	// as statusText, so it lands in the status view, while lblUsed goes to the
        	// status-title view.
        	String tvStatusTitle =  AppUtils.format(lblArrivalPrefix, new String[]{usedDay, timeFormat.format(usedDate)});

        	this.bindStatusTexts(extraRegion, state, lblWaitingPeople, lblWaitingPerson, tvStatusTitle,tvStatus);

            if (this.showActionButton) {
                this.setupActionButton(extraRegion, state, false, btnText);
            }
            // Status 2 keeps the default colours for every text.
            textColor = tvMainColor;
        } else if (Integer.valueOf(3).equals(status)) {
            LocalizedStrings cm = new LocalizedStrings(this.context);
        	String lblWaitingPeople = cm.get("waitingtimes", "lblPerson");
        	String lblWaitingPerson = cm.get("waitingtimes", "lblPersonOne");
        	String tvStatus = cm.get("waitingtimes", "lblNotValidated");
        	String tvStatusTitle = cm.get("waitingtimes", "lblExpired");
            String btnTextl = cm.get("waitingtimes", "btnShowTicket");
        	this.bindStatusTexts(extraRegion, state, lblWaitingPeople, lblWaitingPerson, tvStatus,tvStatusTitle);

            if (this.showActionButton) {
            	this.setupActionButton(extraRegion, state, false, btnTextl);
            }
            // For this branch and status 1, the name, info and last-update texts keep the default
            // main colour. That colour must be copied into textColor before tvMainColor is
            // reassigned for the status-title view.
            textColor = tvMainColor;
            tvMainColor = 2131034232;
        } else if (Integer.valueOf(1).equals(status)) {
            LocalizedStrings cm = new LocalizedStrings(this.context);
            String lblPerson = cm.get("waitingtimes", "lblPerson");
            String lblPersonOne = cm.get("waitingtimes", "lblPersonOne");
            String lblNotValidated = cm.get("waitingtimes", "lblNotValidated");
            String lblCanceled = cm.get("waitingtimes", "lblCanceled");
            String btnShowTicket =  cm.get("waitingtimes", "btnShowTicket");
            this.bindStatusTexts(extraRegion, state, lblPerson, lblPersonOne, lblNotValidated,lblCanceled);
            if (this.showActionButton) {
                this.setupActionButton(extraRegion, state, false, btnShowTicket);
            }
            textColor = tvMainColor;
            tvMainColor = 2131034232;
        } else if (Integer.valueOf(0).equals(status)) {
            View extraRegion_3 = (TextView) extraRegion.findViewById(2131297307);
            backgroundRes = 2131165530;
            textColor = 2131034961;
            ivStatusIcon = 2131165430;
            tvStatusTitleColor = 2131034961;
            tvMainColor = 2131034233;
            LocalizedStrings cm = new LocalizedStrings(this.context);
            String lblPerson = cm.get("waitingtimes", "lblPerson");
            String lblPersonOne = cm.get("waitingtimes", "lblPersonOne");
            String lblYourTurn1 =  cm.get("waitingtimes", "lblYourTurn1");
            String lblYourTurn2 = cm.get("waitingtimes", "lblYourTurn2");
            String btnShowTicket = cm.get("waitingtimes", "btnShowTicket");
            this.bindStatusTexts(extraRegion, state, lblPerson, lblPersonOne, lblYourTurn1,lblYourTurn2);
            if (this.showActionButton) {
                // Only this branch passes showNfc as true, so only the your-turn ticket offers the
                // NFC or QR entry screens.
                this.setupActionButton(extraRegion, state, true, btnShowTicket);
            }
        } else {
            // Waiting bookings keep the default background and icon. The texts keep the default
            // colour, and the status title gets its own colour.
            this.bindWaitingInfo(extraRegion, state);
            textColor = tvMainColor;
            tvMainColor = 2131034224;
        }
        // Styling runs after the texts are bound. findViewById returns null for a missing view,
        // and that view's setter then throws inside its try and is ignored.
        LinearLayout statusBackground = (LinearLayout)extraRegion.findViewById(2131296822);
        try {
            statusBackground.setBackgroundResource(backgroundRes.intValue());
        }
        catch (Exception exception) {}
        TextView tvAttractionName = (TextView)extraRegion.findViewById(2131297275);
        TextView tvInfoLine = (TextView)extraRegion.findViewById(2131297324);
        TextView tvLastUpdate = (TextView)extraRegion.findViewById(2131297307);
        try {
            tvAttractionName.setTextColor(ContextCompat.getColor(this.context, textColor.intValue()));
        }
        catch (Exception exception) {}
        try {
            tvInfoLine.setTextColor(ContextCompat.getColor(this.context, textColor.intValue()));
        }
        catch (Exception exception) {}
        try {
            tvLastUpdate.setTextColor(ContextCompat.getColor(this.context, textColor.intValue()));
        }
        catch (Exception exception) {}
        ImageView ivStatus = (ImageView)extraRegion.findViewById(2131296705);
        try {
            ivStatus.setImageResource(ivStatusIcon.intValue());
        }
        catch (Exception exception) {}
        TextView statusView = (TextView)extraRegion.findViewById(2131297285);
        try {
            statusView.setTextColor(ContextCompat.getColor(this.context, tvStatusTitleColor.intValue()));
        }
        catch (Exception exception) {}
        TextView statusTitleView = (TextView)extraRegion.findViewById(2131297288);
        try {
            statusTitleView.setTextColor(ContextCompat.getColor(this.context, tvMainColor.intValue()));
        }
        catch (Exception exception) {}
    }

    /**
     * Fills the waiting-state texts. The people labels drive the count line, lblEstimated is the
     * status text, and the title is either the estimated call time or a minute count. With a null
     * booking argument, minutesUntil(0L) supplies the count.
     */
    public final void bindWaitingInfo(View extraRegion, Booking booking) {
        LocalizedStrings cm = new LocalizedStrings(this.context);
		String tvStatus = cm.get("waitingtimes", "lblPerson");
        String lblWaitingPeople = cm.get("waitingtimes", "lblPersonOne");
        String lblWaitingTime = cm.get("waitingtimes", "lblEstimated");
        String lblWaitingTimeMinutes = cm.get("waitingtimes", "lblMinutes");
        String lblWaitingTimeMinuteSingle = cm.get("waitingtimes", "lblMinute");
        String btnText = cm.get("waitingtimes", "btnShowTicket");
        String tvStatusTitle = "";
        if (booking != null) {
            // minutesUntil returns a string, which is compared with "1" below to pick the singular
            // minute label.
            tvStatusTitle = AppUtils.minutesUntil(booking.getEstimatedCall());
        } else {
            tvStatusTitle = AppUtils.minutesUntil(0L);
        }
        Booking _booking = this.booking;
        // Timetable bookings show the clock time of the estimated call instead of minutes. Both
        // this check and that time read this view's own booking rather than the argument. The call
        // time is in seconds, hence the 1000L.
        if (_booking.isTimeTable()) {
            Date date = new Date();
            date.setTime(_booking.getEstimatedCall() * 1000L);
			bindStatusTexts(extraRegion, booking, tvStatus, lblWaitingPeople, lblWaitingTime, new SimpleDateFormat("HH:mm").format(date));
        } else if (tvStatusTitle.equals("1")) {
            bindStatusTexts(extraRegion, booking, tvStatus, lblWaitingPeople, lblWaitingTime, AppUtils.format(lblWaitingTimeMinuteSingle, new String[]{tvStatusTitle}));
        } else {
            bindStatusTexts(extraRegion, booking, tvStatus, lblWaitingPeople, lblWaitingTime, AppUtils.format(lblWaitingTimeMinutes, new String[]{tvStatusTitle}));
        }
        if (this.showActionButton) {
            setupActionButton(extraRegion, booking, false, btnText);
        }
    }

    /**
     * The layout is inflated with the view looked up from the given view as its parent but is not
     * attached to it; it is then set on the builder. The dialog is created before the listeners
     * are attached because both buttons close that same instance.
     */
    public final void showLeaveQueueDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, 2131952163);
        ViewGroup viewGroup = (ViewGroup)view.findViewById(16908290);
        view = LayoutInflater.from((Context)this.context).inflate(2131492949, viewGroup, false);
        TextView tvSubtitle = (TextView)view.findViewById(2131297273);
        TextView tvTitle = (TextView)view.findViewById(2131297272);
        TextView tvSubtitle2 = (TextView)view.findViewById(2131297271);
        Button btnNo = (Button)view.findViewById(2131296446);
        Button btnYes = (Button)view.findViewById(2131296447);
        LocalizedStrings cm = new LocalizedStrings(this.context);
        try {
            tvSubtitle.setText((CharSequence)cm.get("waitingtimes", "lblGetOut"));
        }
        catch (Exception exception) {}
        try {
            tvTitle.setText((CharSequence)cm.get("waitingtimes", "lblLoseYourPlace"));
        }
        catch (Exception exception) {}
        try {
            tvSubtitle2.setText((CharSequence)cm.get("dialog", "LblConfirm"));
        }
        catch (Exception exception) {}
        try {
            btnNo.setText((CharSequence)cm.get("dialog", "btnNo"));
        }
        catch (Exception exception) {}
        try {
            btnYes.setText((CharSequence)cm.get("waitingtimes", "btnGetOut"));
        }
        catch (Exception exception) {}
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        btnNo.setOnClickListener((View.OnClickListener)new DismissDialogListener(alertDialog));
        // On confirm, the user id is read from a claim of the stored JWT. A decoding failure
        // leaves the id empty, and a null or empty id skips the request. Otherwise the request
        // carries the booking id, user id and verification code, and its result goes to
        // ActivityCallback with this view and 13.
        btnYes.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
            	String user_str = "";
                try {
                    JWT _jwt = new JWT(AppState.INSTANCE.getJwtToken());
                    user_str = _jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
                } catch (Exception e) {
                }

                if (user_str != null && !user_str.isEmpty()) {
                	BookingCodeRequest cancelRequest = new BookingCodeRequest();
                	Booking exBooking = BookingTicketView.this.booking;
                	cancelRequest.setId(exBooking.getId());
                	cancelRequest.setUserId(user_str);
                	cancelRequest.setVerificationCode(exBooking.getVerificationCode());
                	((BookingService) ServiceFactory.create(BookingService.class)).cancel(cancelRequest).enqueue(new ActivityCallback(BookingTicketView.this, 13));
                }
                // The dialog closes right away in every case, without waiting for the enqueued
                // call's response.
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
    
    /**
     * With showNfc true, the button gets the highlighted style and opens an NFC or QR ticket
     * screen. With false, it gets the plain style and opens the booking detail screen. Both pass
     * the booking id under the "booking01" extra. The button must exist, because setElevation runs
     * outside any try. If setting the text fails, the method returns without setting a listener.
     */
    public final void setupActionButton(View view, Booking booking, boolean showNfc, String btntext) {
    	Button button = view.findViewById(2131296439);
    	button.setElevation(0);
        try {
            button.setText((CharSequence)btntext);
        }
        catch (Exception exception) {
            return;
        }
        try {
            if (showNfc) {
            	button.setBackgroundResource(2131165527);
                button.setTextColor(ContextCompat.getColor(this.context, 2131034224));
                button.setOnClickListener((View.OnClickListener)new View.OnClickListener(){
                    @Override
                    public final void onClick(View view) {
                        // There are three cases. An adapter that exists but is off prompts the
                        // user, an enabled adapter opens the NFC ticket screen, and no adapter
                        // opens the QR screen.
                        NfcAdapter defaultAdapter = ((NfcManager) context.getSystemService("nfc")).getDefaultAdapter();
                    	if (defaultAdapter != null && !defaultAdapter.isEnabled()){
                            AlertDialog.Builder builder = new AlertDialog.Builder(context,2131952163);
                            // This cast runs at click time, outside the setup try, so a
                            // non-Activity context throws here.
                            ViewGroup layout = ((Activity) context).findViewById(16908290);
                            view = LayoutInflater.from((Context)context).inflate(2131492946, layout, false);

                            TextView tvTitle = view.findViewById(2131297273);
                            TextView tvMessage = view.findViewById(2131297271);
                            TextView tvId = view.findViewById(2131297272);

                            Button btnNo = view.findViewById(2131296446);
                            Button btnYes = view.findViewById(2131296447);

                            LocalizedStrings cm = new LocalizedStrings(context);
                            try {
                                tvTitle.setText((CharSequence)cm.get("dialog", "lblTitleTurnOnNFC"));
                            }
                            catch (Exception exception) {}
                            try {
                            	tvMessage.setText((CharSequence)cm.get("dialog", "lblContentTurnOnNFC"));
                            }
                            catch (Exception exception) {}
                            try {
                            	tvId.setVisibility(View.GONE);
                            }
                            catch (Exception exception) {}
                            try {
                                btnNo.setText((CharSequence)cm.get("dialog", "btnCancel"));
                            }
                            catch (Exception exception) {}
                            try {
                            	btnYes.setText((CharSequence)cm.get("dialog", "btnTurnOn"));
                            }
                            catch (Exception exception) {}

                            builder.setView(view);
                            AlertDialog alertDialog = builder.create();
                            // Declining opens the QR ticket and accepting opens the NFC settings.
                            // Both cancel this dialog.
                            btnNo.setOnClickListener((View.OnClickListener)new OpenQrTicketListener(BookingTicketView.this, alertDialog));
                            btnYes.setOnClickListener((View.OnClickListener)new OpenNfcSettingsListener(BookingTicketView.this, alertDialog));
                            alertDialog.show();
                    	} else {
	                        Intent intent;
	                        if (defaultAdapter != null) {
	                            intent = new Intent(context, BookingActiveNfcActivity.class);
	                        } else {
	                            intent = new Intent(context, BookingActiveQrActivity.class);
	                        }
	                        intent.putExtra("booking01", booking.getId());
	                        context.startActivity(intent);
                    	}
                    }
                });            
            } else {
	            button.setBackgroundResource(2131165519);
	            button.setTextColor(ContextCompat.getColor(this.context, 2131034961));
	            button.setOnClickListener((View.OnClickListener)new View.OnClickListener(){
	                @Override
	                public final void onClick(View view) {
	                    Intent intent = new Intent(BookingTicketView.this.context, BookingDetailActivity.class);
	                    intent.putExtra("booking01", booking.getId());
	                    BookingTicketView.this.context.startActivity(intent);
	                }
	            });
            }
        }
        catch (Exception exception) {
        }
    }

    /**
     * Sets the last-update line, then the attraction name, the media-code count, the status text
     * and the status title. personLabel is used for exactly one code and peopleLabel otherwise, so
     * 0 and 2 both use peopleLabel. Only the last-update view is set outside a try, so it must
     * exist. The other setters skip silently on a missing view or a null booking.
     */
    public final void bindStatusTexts(View view, Booking booking, String peopleLabel, String personLabel, String statusText, String statusTitle) {
        TextView tvAttractionName = (TextView)view.findViewById(2131297275);
        TextView tvInfoLine = (TextView)view.findViewById(2131297324);
        TextView tvStatus = (TextView)view.findViewById(2131297285);
        TextView tvStatusTitle = (TextView)view.findViewById(2131297288);
        TextView tvLastUpdate = (TextView)view.findViewById(2131297307);
        String lastUpdateLabel = new LocalizedStrings(this.context).get("waitingtimes", "lblLastUpdate");
        String[] lastUpdateArgs = new String[1];
        Calendar calendar = Calendar.getInstance();
        // The current time is formatted as HH:mm in the default time zone, marking when the card
        // was last bound.
        lastUpdateArgs[0] = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        tvLastUpdate.setText((CharSequence)AppUtils.format(lastUpdateLabel, lastUpdateArgs));

        if (booking != null) {
            try {
                booking.getStatus();
            }
            catch (Exception exception) {}
        }

        try {
            tvAttractionName.setText((CharSequence)booking.getAttractionName());
        }
        catch (Exception exception) {}

        try {
            int count = booking.getMediaCodes().size();
            tvInfoLine.setText((CharSequence)AppUtils.format(count == 1 ? personLabel : peopleLabel, new String[]{String.valueOf(count)}));
        }
        catch (Exception exception) {}

        try {
            tvStatus.setText((CharSequence)statusText);
        }
        catch (Exception exception) {}

        try {
            tvStatusTitle.setText((CharSequence)statusTitle);
        }
        catch (Exception exception) {
            return;
        }
    }
}
