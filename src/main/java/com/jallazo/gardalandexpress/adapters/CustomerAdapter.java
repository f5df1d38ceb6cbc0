/*
 * Binds customer rows in a RecyclerView. Each row shows the customer's name, or a localized title
 * when the id is empty, plus a badge image or a warning layout. Badge paths come from a JSON badge
 * list cached in shared preferences and parsed again on each bind. onCreateViewHolder inflates a
 * row and stores its views in a CustomerViewHolder; onBindViewHolder fills them and attaches a
 * CustomerClickListener, which reads this adapter's context. customers, context and inflater are
 * public fields with no constructor, so they must be set before the adapter is attached.
 */
package com.jallazo.gardalandexpress.adapters;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.dto.badge.Badge;
import com.jallazo.gardalandexpress.dto.badge.BadgeResponse;
import com.jallazo.gardalandexpress.models.Customer;
import com.jallazo.gardalandexpress.picasso.RoundedCornersTransformation;

import app.helper.LocalizedStrings;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose elements are cast to Customer at bind time.
     */
    public ArrayList customers;
    public Context context;
    public LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        CustomerViewHolder customerHolder = (CustomerViewHolder) holder;
        final Customer c = (Customer) customers.get(i);

        Context localContext = context;
        // context must be an Activity, because it is cast here to look up the loader view.
        ProgressBar loader = (ProgressBar) ((Activity) localContext).findViewById(R.id.loader);
        LocalizedStrings st = new LocalizedStrings(localContext);
        // A customer whose id equals "" shows the localized title instead of its own name.
        customerHolder.name.setText((c.getId().equals("") ? st.get("ticket", "lblTitleOtherTicketsBadge") : c.getName()));
        String badgePath = "";
        int badgeId = c.getBadgeImageId();

        // Only a positive badge id hides the warning and tries a lookup. Zero or a negative id
        // shows the warning, and badgePath stays empty.
        if(badgeId > 0){
            customerHolder.warningLayout.setVisibility(View.GONE);
            Integer value = Integer.valueOf(badgeId);
            // The cached badges are read from the "GARDALANDEXPRESS" preferences under the
            // "BADGES" key. A missing or empty entry leaves badgeResponse null, so no logo is
            // shown.
            SharedPreferences prefs = localContext.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE);
            String badgeStr = prefs.getString("BADGES", "");
            BadgeResponse badgeResponse = null;
            if(badgeStr != null && badgeStr.length() > 0)
            {
                badgeResponse =  (BadgeResponse) new Gson().fromJson(badgeStr, BadgeResponse.class);
            }
            if(badgeResponse != null) {
                Stream<Badge> stream = badgeResponse.getData().getValues().stream();
                // IdMatchPredicate kind 0 compares each Badge's id with the boxed badge id using
                // equals, and the first match supplies the image path.
                Predicate predicate = new IdMatchPredicate(value, 0);
                Optional<Badge> optional = stream.filter(predicate).findFirst();
                if (optional.isPresent()) {
                    Badge b = optional.get();
                    badgePath = b.getPath();
                }
            }
        }
        else{
            LinearLayout warning = (LinearLayout) customerHolder.warningLayout;
            warning.setVisibility(View.VISIBLE);
        }
        // A found path loads the badge with rounded corners and shows the logo. Any other case
        // hides the logo, so a recycled holder never shows the previous customer's badge.
        if(!badgePath.isEmpty()) {
            try {
                ImageView logo = customerHolder.logo;
                RequestCreator picasso = Picasso.get().load(badgePath);
                picasso.transform(new RoundedCornersTransformation());
                picasso.into(logo);
                logo.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
        else {
            ImageView logo = customerHolder.logo;
            logo.setVisibility(View.GONE);
        }
        // A new listener is built on every bind, so a recycled holder opens the customer it now
        // shows.
        CustomerClickListener listener = new CustomerClickListener(this, c);
        RelativeLayout container = (RelativeLayout)  customerHolder.container;
        container.setOnClickListener(listener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Requires the inflater field to be set before the RecyclerView asks for its first holder.
        View view = inflater.inflate(R.layout.customer_list_item, viewGroup, false);
        CustomerViewHolder drawer = new CustomerViewHolder(view);
        drawer.logo = (ImageView) view.findViewById(R.id.logo);
        drawer.name = (TextView) view.findViewById(R.id.text);
        drawer.container = (RelativeLayout) view.findViewById(R.id.container);
        drawer.warningLayout = view.findViewById(R.id.warningLayout);
        return drawer;
    }
    public final class CustomerViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;
        public RelativeLayout container;
        public LinearLayout warningLayout;

        public CustomerViewHolder(View view) {
            super(view);
        }
    }
}
