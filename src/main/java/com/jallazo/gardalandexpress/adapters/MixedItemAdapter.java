/*
 * One BaseAdapter serves four row kinds, fixed at construction: message strings, bookings,
 * subscriptions and daily attraction limits. getCount, getItem and getItemId act the same for
 * every kind: list size, element at the position, and the position as the id. getView switches on
 * kind to inflate and fill a different layout. context must be whatever each branch casts it to:
 * TicketDetailActivity for messages and limits, BaseActivity for subscriptions, and any Context
 * for bookings.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Booking;
import com.jallazo.gardalandexpress.models.DailyAttractionLimit;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.ticket.TicketDetailActivity;

import base.BaseActivity;
import app.helper.AppUtils;
import app.helper.BookingTicketView;
import app.helper.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

public final class MixedItemAdapter extends BaseAdapter {

    // 0 = messages, 1 = bookings, 2 = subscriptions, otherwise daily attraction limits
    public final int kind;
    public Context context;
    /**
     * Raw list whose element type depends on kind: String, Booking, Subscription or
     * DailyAttractionLimit.
     */
    public List items;

    public int getCount() {
        switch (this.kind) {
            case 0:
                // Kind 0 casts the list to ArrayList, so the message list must be an ArrayList.
                return ((ArrayList) this.items).size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    public Object getItem(int i) {
        switch (this.kind) {
            case 0:
                return ((ArrayList) this.items).get(i);
            case 1:
                return this.items.get(i);
            case 2:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    public long getItemId(int i) {
        switch (this.kind) {
            case 0:
                return i;
            case 1:
                return i;
            case 2:
                return i;
            default:
                return i;
        }
    }

    public View getView(int i, View v, ViewGroup vg) {
        switch (this.kind) {
            case 0:
                // Each branch inflates its own layout only when no recycled view is given.
                if (v == null) {
                    LayoutInflater inflater = LayoutInflater.from((TicketDetailActivity) this.context);
                    v = inflater.inflate(R.layout.message_list_item, vg, false);
                }
                String message = (String) ((ArrayList) this.items).get(i);
                TextView txtMessage = (TextView) v.findViewById(R.id.text);
                try {
                    txtMessage.setText(message);
                    // A message containing "*" anywhere is drawn in red.
                    if (message.contains("*")) {
                        txtMessage.setTextColor(Color.parseColor("#FF0000"));
                    }
                } catch (Exception e) {
                }
                return v;
            case 1:
                Context localContext = this.context;
                if (v == null) {
                    LayoutInflater inflater2 = LayoutInflater.from(localContext);
                    v = inflater2.inflate(R.layout.booking_list_item, vg, false);
                }
                Booking item = (Booking) this.items.get(i);
                // A non-null booking is handed to BookingTicketView to bind its status views. A
                // status above 0 dims the container to half opacity, and 0 or below restores full
                // opacity.
                if (item != null) {
                    BookingTicketView adapter = new BookingTicketView(localContext, item, true);
                    adapter.bindStatus(v, item);
                    LinearLayout itemContainer = (LinearLayout) v.findViewById(R.id.bookingContainer);
                    try {
                        if (item.getStatus() > 0) {
                            itemContainer.setAlpha(0.5f);
                        } else {
                            itemContainer.setAlpha(1.0f);
                        }
                    } catch (Exception e2) {
                    }
                } else {
                    // A null booking is only logged, and the row is returned unfilled.
                    AppUtils.log("BookingAdapter", "Booking is null");
                }
                return v;
            case 2:
                BaseActivity waitingActivity = (BaseActivity) this.context;
                if (v == null) {
                    LayoutInflater inflater3 = LayoutInflater.from(waitingActivity);
                    v = inflater3.inflate(R.layout.subscription_list_item, vg, false);
                }
                Subscription subscription = (Subscription) this.items.get(i);
                TextView header = (TextView) v.findViewById(R.id.txtHeader);
                // The header is localized. The two text fields show the customer name and the
                // subscription name, and the first-row layout is visible only when getFirstRow is
                // true.
                final LocalizedStrings str = new LocalizedStrings(waitingActivity);
                try {
                    header.setText(str.get("waitingtimes", "btnFirstRow"));
                } catch (Exception e3) {
                }
                TextView txtName = (TextView) v.findViewById(R.id.text);
                TextView txtMediaCode = (TextView) v.findViewById(R.id.txtMediaCode);
                LinearLayout firstRowLayout = (LinearLayout) v.findViewById(R.id.firstRowLayout);
                try {
                    txtName.setText(subscription.getCustomerName());
                } catch (Exception e4) {
                }
                try {
                    txtMediaCode.setText(subscription.getName());
                } catch (Exception e5) {
                }
                try {
                    if (subscription.getFirstRow()) {
                        firstRowLayout.setVisibility(View.VISIBLE);
                    } else {
                        firstRowLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e6) {
                }
                return v;
            default:
                TicketDetailActivity detail = (TicketDetailActivity) this.context;
                if (v == null) {
                    LayoutInflater inflater4 = LayoutInflater.from(detail);
                    v = inflater4.inflate(R.layout.ticket_detail_attraction_limit, vg, false);
                }
                DailyAttractionLimit item2 = (DailyAttractionLimit) this.items.get(i);
                TextView txtAttractionName = (TextView) v.findViewById(R.id.text);
                TextView txtCount = (TextView) v.findViewById(R.id.txtCount);
                TextView txtOf = (TextView) v.findViewById(R.id.txtOf);
                TextView txtLimit = (TextView) v.findViewById(R.id.txtLimit);
                try {
                    txtAttractionName.setText(item2.getName());
                } catch (Exception e7) {
                }
                // Count and limit are unboxed outside any try, so both must be non-null. When both
                // are 0 or less, the three count views are hidden.
                if (item2.getCount().intValue() <= 0 && item2.getLimit().intValue() <= 0) {
                    try {
                        txtCount.setVisibility(View.GONE);
                        txtOf.setVisibility(View.GONE);
                        txtLimit.setVisibility(View.GONE);
                    } catch (Exception e8) {
                    }
                } else {
                    try {
                        txtCount.setText(item2.getCount().toString());
                        // The singular label is used only for a count of exactly 1. For example,
                        // count 1 and limit 3 reads "1", lblOutOf, "3", while count 2 uses
                        // lblOutOfPlural.
                        if (item2.getCount().intValue() == 1) {
                            txtOf.setText(new LocalizedStrings(detail).get("ticket", "lblOutOf"));
                        } else {
                            txtOf.setText(new LocalizedStrings(detail).get("ticket", "lblOutOfPlural"));
                        }
                        txtLimit.setText(item2.getLimit().toString());
                        txtCount.setVisibility(View.VISIBLE);
                        txtOf.setVisibility(View.VISIBLE);
                        txtLimit.setVisibility(View.VISIBLE);
                    } catch (Exception e9) {
                    }
                }
                return v;
        }
    }

    /**
     * General constructor: the caller chooses the kind.
     */
    public MixedItemAdapter(Context context, List list, int i) {
        this.kind = i;
        this.context = context;
        this.items = list;
    }

    /**
     * Sets kind 0 but leaves context and items null, so both must be assigned before the list view
     * asks for rows.
     */
    public MixedItemAdapter() {
        this.kind = 0;
    }

    /**
     * Building the adapter from a BaseActivity always gives the subscription kind 2.
     */
    public MixedItemAdapter(BaseActivity context, List list) {
        this.kind = 2;
        this.context = context;
        this.items = list;
        new ArrayList();
    }
}
