/*
 * Builds the rows of the subscription list in BookingAddActivity. Header entries show a customer
 * name. Other entries show a subscription with a checkbox, an activate or update button, or an
 * already-used label. For each subscription row, the status, customer name and validOneDay flag
 * are reduced to a set of flags. For subscriptions valid today, the bookings and subscriptions in
 * AppState then decide between the checkbox and the label. The buttons and the checkbox pass
 * clicks to listeners that hold this adapter. SubscriptionCheckListener reads the row index from
 * the checkbox tag and edits subscriptions and selectedMediaCodes.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.helper.BookingPredicate;
import app.helper.LocalizedStrings;
import app.helper.SubscriptionMatcher;
import app.state.AppState;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.models.SubscriptionActions;
import com.jallazo.gardalandexpress.ui.booking.BookingAddActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class SubscriptionAdapter extends BaseAdapter {

    /**
     * Raw list of Subscription objects, header entries included; getView casts each item.
     */
    public List subscriptions;
    public BookingAddActivity bookingActivity;
    /**
     * Media codes of ticked subscriptions, kept in step with each subscription's checked flag by
     * SubscriptionCheckListener.
     */
    public ArrayList selectedMediaCodes;

    @Override
    public final int getCount() {
        return this.subscriptions.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.subscriptions.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        final var subscription = (Subscription) this.subscriptions.get(position);
        // A fresh view is inflated on every call and convertView is never reused, so a header row
        // and an item row never share a layout.
        final View view;

        if (subscription.getHeader()) {

            view = LayoutInflater.from(this.bookingActivity).inflate(R.layout.list_item_header, parent, false);

            final var lblSubscription = (TextView) view.findViewById(R.id.lblSubscriptionMediaCode);

            try {
                lblSubscription.setText(subscription.getCustomerName());
            } catch (Exception ignored) {
            }

        } else {
            view = LayoutInflater.from(this.bookingActivity).inflate(R.layout.booking_list_item_btn, parent, false);

            // Action buttons and label
            final var btnActivateSubscription = (Button) view.findViewById(R.id.btnActivateSubscription);
            final var btnUpdateSubscription = (Button) view.findViewById(R.id.btnUpdateSubscription);
            final var lblSubscriptionActions = (TextView) view.findViewById(R.id.lblSubscriptionActions);

            final var localizedStrings = new LocalizedStrings(bookingActivity);

            // Label/Btn activate
            try {
                btnActivateSubscription.setText(localizedStrings.get("waitingtimes", "btnActivate"));
            } catch (Exception ignored) {
            }
            // Label/Btn update
            try {
                btnUpdateSubscription.setText(localizedStrings.get("waitingtimes", "btnUpdate"));
            } catch (Exception ignored) {
            }
            // Label user already
            try {
                lblSubscriptionActions.setText(localizedStrings.get("waitingtimes", "lblUserAlready"));
            } catch (Exception ignored) {
            }

            // Subscription name
            final var lblSubscription = (TextView) view.findViewById(R.id.lblListItemTitleBtn);
            try {
                lblSubscription.setText(subscription.getName());
            } catch (Exception ignored) {
            }


            final var lblSubscriptionValidity = (TextView) view.findViewById(R.id.lblSubscriptionValidity);
            try {
                // The validity label is always hidden, whatever showValidityDate works out to
                // below.
                lblSubscriptionValidity.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }


            final var ckSubscription = (CheckBox) view.findViewById(R.id.ckSubscription);

            try {
                // Reflects the stored flag; SubscriptionCheckListener toggles it and then redraws
                // the list.
                ckSubscription.setChecked(subscription.getChecked());
            } catch (Exception ignored) {
            }

            // The subscription status decides which actions are shown
            var active = subscription.getStatus() <= 0;
            var customerNameValid = !subscription.getCustomerName().equals("");
            var fatherValid = true;
            var validToday = active;
            var showValidityDate = false;
            var showActivate = false;
            var showUpdate = false;
            var showSubscriptions = false;
            var showCustomers = false;

            // validToday ends up true only for a status of 0 or below with a non-empty customer
            // name; status 1 is already ruled out by active.
            if (subscription.getCustomerName().equals("")) {
                customerNameValid = false;
                validToday = false;
            }


            if (subscription.getStatus() == Integer.valueOf(1)) {
                fatherValid = false;
                validToday = false;
            }


            // Set for any subscription valid today and for every status of 3 or more other than 5.
            if (validToday || !(subscription.getStatus() < 3 || subscription.getStatus() == Integer.valueOf(5))) {
                showValidityDate = true;
            }


            // Reached only for statuses below 3, or 5, that are not valid today, so the inner
            // status test always holds. Example: status 2 with a name and validOneDay true gives
            // showActivate, and with validOneDay false gives showUpdate. Status 1 gives
            // showSubscriptions. Status 0 with an empty name gives showCustomers.
            if (!validToday && !showValidityDate) {
                if ((subscription.getStatus() <= 2) || (subscription.getStatus() == Integer.valueOf(5))) {

                    if ((subscription.getStatus() == Integer.valueOf(1)) || (!fatherValid)) {

                        showSubscriptions = true;
                    } else {

                        if (!customerNameValid) {

                            showCustomers = true;
                        } else {

                            if (!active) {

                                if (subscription.getValidOneDay()) {

                                    showActivate = true;
                                } else {

                                    showUpdate = true;
                                }
                            }
                        }
                    }
                }
            }


            // Of these flags, only validToday, showActivate and showUpdate decide the widgets
            // below.
            final var sActions = new SubscriptionActions();
            sActions.setActive(active);
            sActions.setCustomerNameValid(customerNameValid);
            sActions.setFatherValid(fatherValid);
            sActions.setValidToday(validToday);
            sActions.setShowValidityDate(showValidityDate);
            sActions.setShowActivate(showActivate);
            sActions.setShowUpdate(showUpdate);
            sActions.setShowSubscriptions(showSubscriptions);
            sActions.setShowCustomers(showCustomers);


            var showActivateBtn = false;
            var showUpdateBtn = false;
            var showCheckSubscription = false;
            var showLblAlreadyEnabled = false;


            // Valid today: choose between the checkbox and the already-used label; otherwise only
            // the activate or update button can appear.
            if (sActions.getValidToday()) {

                final var bookings = AppState.INSTANCE.getBookings();

                // true when the subscription is already used by a booking for today
                var showSubscriptions2 = false;

                // With no bookings, showSubscriptions2 stays false and the checkbox is shown.
                if (bookings != null && bookings.size() > 0) {

                    // FilterPredicate 23 has no case of its own and falls to the default, keeping
                    // bookings with status 0.
                    for (final var bk : (List<Booking>) (List) bookings
                            .stream()
                            .filter(new FilterPredicate(23))
                            .collect(Collectors.toList())
                    ) {

                        // A non-timetable booking that already lists this media code marks the
                        // subscription as used.
                        if (bk.getMediaCodes().contains(subscription.getMediaCode()) && !bk.isTimeTable()) {

                            showSubscriptions2 = true;
                            break;
                        }

                        final List subscriptions = (List) AppState.INSTANCE.getSubscriptions()
                                .stream()
                                .filter(new BookingPredicate(bk, 1))
                                .collect(Collectors.toList());

                        if (subscriptions != null && subscriptions.size() > 0) {

                            // Among the subscriptions tied to this booking, the first that matches
                            // this row decides: it counts as used when that subscription is not a
                            // timetable one. The loop stops at this first match even when the
                            // result is false.
                            final Optional subscription1 = subscriptions
                                    .stream()
                                    .filter(new SubscriptionMatcher(subscription, 1))
                                    .findFirst();

                            if (subscription1.isPresent()) {

                                showSubscriptions2 = !((Subscription) subscription1.get()).getTimeTable();
                                break;
                            }
                        }
                    }
                }

                if (showSubscriptions2) {
                    showLblAlreadyEnabled = true;
                } else {
                    showCheckSubscription = true;
                }

            } else {
                if (sActions.getShowActivate()) {
                    showActivateBtn = true;
                }

                if (sActions.getShowUpdate()) {
                    showUpdateBtn = true;
                }
            }

            final var btnActivateSubscription1 = (Button) view.findViewById(R.id.btnActivateSubscription);
            final var btnUpdateSubscription1 = (Button) view.findViewById(R.id.btnUpdateSubscription);
            final var ckSubscription1 = (CheckBox) view.findViewById(R.id.ckSubscription);
            final var lblSubscriptionNotFound = (TextView) view.findViewById(R.id.lblSubscriptionActions);


            // All four widgets are hidden first, so only those chosen by the flags become visible;
            // a row valid today gets either the checkbox or the label, never both.
            try {
                btnActivateSubscription1.setVisibility(View.GONE);
                btnUpdateSubscription1.setVisibility(View.GONE);
                ckSubscription1.setVisibility(View.GONE);
                lblSubscriptionNotFound.setVisibility(View.GONE);

                if (showActivateBtn) {
                    btnActivateSubscription1.setVisibility(View.VISIBLE);
                    // Each button gets a listener holding this row's subscription.
                    btnActivateSubscription1.setOnClickListener(new SubscriptionActivateListener(this, subscription));
                }

                if (showUpdateBtn) {
                    btnUpdateSubscription1.setVisibility(View.VISIBLE);
                    btnUpdateSubscription1.setOnClickListener(new SubscriptionUpdateListener(this));
                }

                if (showCheckSubscription) {
                    ckSubscription1.setVisibility(View.VISIBLE);
                    // SubscriptionCheckListener uses the row position stored as the tag to find
                    // the subscription it toggles.
                    ckSubscription1.setTag(position);
                    ckSubscription1.setOnClickListener(new SubscriptionCheckListener(this));
                }

                if (showLblAlreadyEnabled) {
                    lblSubscriptionNotFound.setVisibility(View.VISIBLE);
                }
            } catch (final Exception exception) {
            }
        }


        convertView = view;
        return convertView;

    }

}
