/*
 * Backs a list of attractions. For each position it inflates a row, or reuses the one it is given,
 * and fills it with the attraction's name, thumbnail and either a closure message or its standard
 * and express waits. Two lists are held: allAttractions is the full set given at construction, and
 * attractions is the set the rows show. AttractionFilter searches the full set by name, and
 * publishResults swaps in the result and redraws the list. Whether a row shows waits, placeholders
 * or a closure depends on the user held in AppState, read again on every row bind.
 */
package com.jallazo.gardalandexpress.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.picasso.RoundedCornersTransformation;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import kotlin.jvm.functions.Function0;
import app.state.AppState;

import java.util.ArrayList;
import java.util.List;

public final class AttractionAdapter extends BaseAdapter implements Filterable {

    /**
     * Activity used to inflate rows, build LocalizedStrings and format closure messages.
     */
    public FragmentActivity app;
    /**
     * Rows currently shown. publishResults replaces this list, so getCount, getItem and getView
     * always read the last filter result.
     */
    public List<Attraction> attractions;
    /**
     * Full list that the filter always searches. It starts as the very same list object as
     * attractions.
     */
    public List<Attraction> allAttractions;

    /**
     * Reloaded from localized strings on every getView call, so it holds whatever the most
     * recently bound row fetched.
     */
    public String minLabel;
    public String unavailableLabel;

    /**
     * Created lazily by getFilter and then reused, so all searches go through one Filter instance.
     */
    public AttractionFilter filter;
    public long timestamp;

    public AttractionAdapter(FragmentActivity app, List<Attraction> attractions) {
        this.app = app;
        this.attractions = attractions;
        this.allAttractions = attractions;
    }

    @Override
    public int getCount() {
        return attractions.size();
    }

    @Override
    public Object getItem(int i) {
        return  attractions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an attraction's id changes whenever the filter
        // shrinks or reorders the shown list.
        return i;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AttractionFilter();
        }
        return filter;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        FragmentActivity localContext = app;
        // Inflates only when no recycled row is passed in. The branches below set both visibility
        // and content, so a reused row keeps nothing from the attraction it showed before.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(localContext);
            v = inflater.inflate(R.layout.attraction_list_item, vg, false);
        }

        final Attraction attraction = attractions.get(i);
        TextView txtStandardTitle = (TextView) v.findViewById(R.id.txtStandardTitle);
        TextView txtExpress = (TextView) v.findViewById(R.id.txtExpress);
        final LocalizedStrings locStr = new LocalizedStrings(localContext);
        try {
            txtStandardTitle.setText("Standard");
        }
        catch(Exception ex)
        {
        }
        try {
            txtExpress.setText("EXPRESS");
        }
        catch(Exception ex)
        {
        }
        minLabel = locStr.get("waitingtimes", "lblMin");
        unavailableLabel = locStr.get("waitingtimes", "lblNotDispShort");

        LinearLayout standardContainer = (LinearLayout)v.findViewById(R.id.standardContainer);
        LinearLayout expressContainer = (LinearLayout)v.findViewById(R.id.expressContainer);

        // A cover image only decides whether a picture is loaded. Picasso then fetches the
        // thumbnail URL with rounded corners into the row's ImageView.
        if (attraction.getCoverImage() != null && !attraction.getCoverImage().isEmpty()) {
            try {
                ImageView image = (ImageView) v.findViewById(R.id.image);
                RequestCreator picasso = Picasso.get().load(attraction.getThumbImage());
                picasso.transform(new RoundedCornersTransformation());
                picasso.into(image);

            } catch (Exception e) {
            }

        } else {
            // When there is no image, any pending Picasso load on this recycled ImageView is
            // cancelled and the view is cleared. Otherwise a late download for the row's earlier
            // attraction could still land in it.
            ImageView image = (ImageView) v.findViewById(R.id.image);
            Picasso.get().cancelRequest(image);
            image.setImageDrawable(null);
        }

        TextView txtName = (TextView) v.findViewById(R.id.text);
        try {
            txtName.setText(attraction.getName());
        }
        catch(Exception ex)
        {
        }

        // A null user, or one without waiting-time rights, falls through to the else branch and
        // sees "---" in both time fields.
        User user = AppState.INSTANCE.user;
        // Closed attractions get the closure layout only for users who may see waiting times.
        // Other users see the placeholder layout even for closed rides.
        if(user != null && user.isCanSeeWaitingTimes() && attraction.isClosed()) {
            try {
                standardContainer.setVisibility(View.GONE);
            }
            catch(Exception ex)
            {

            }
            try {
                expressContainer.setVisibility(View.VISIBLE);
            }
            catch(Exception ex)
            {

            }
            TextView txtStandardClose = (TextView) v.findViewById(R.id.txtStandardClose);

            try {
                // The closure text comes from AppUtils.formatClosureMessage, given a callback
                // object built from this adapter and the row's attraction.
                txtStandardClose.setText(AppUtils.formatClosureMessage(localContext, new AttractionAdapter$1(this, attraction)));
            }
            catch(Exception ex)
            {

            }
        }
        else {
            try {
                standardContainer.setVisibility(View.VISIBLE);
            }
            catch(Exception ex)
            {

            }
            try {
                expressContainer.setVisibility(View.GONE);
            }
            catch(Exception ex)
            {

            }
            // These placeholders stay unless the user may see waiting times.
            String standardTime = "---";
            String expressTime = "---";
            if(user != null && user.isCanSeeWaitingTimes()) {
                // Each wait is passed as a one-element argument array and inserted into the
                // localized minute label by AppUtils.format.
                standardTime = AppUtils.format(minLabel, new String[]{String.valueOf(attraction.getStandardTime())});
                expressTime = AppUtils.format(minLabel, new String[]{String.valueOf(attraction.getExpressTime())});
            }
            TextView txtStandardTime = (TextView) v.findViewById(R.id.txtStandardTime);
            try {
                txtStandardTime.setText(standardTime);
            }
            catch(Exception ex)
            {

            }
            TextView txtExpressTime = (TextView) v.findViewById(R.id.txtExpressTime);
            TextView txtStandard = (TextView) v.findViewById(R.id.txtExpress);
            RelativeLayout timeContainer = (RelativeLayout) v.findViewById(R.id.timeContainer);
            // Both branches set the text, both colours and the border drawable. A recycled row
            // therefore never keeps the styling of its previous state.
            boolean isExpressUnavailable = AppUtils.isExpressUnavailable(attraction);
            try {
                if (isExpressUnavailable) {
                    txtExpressTime.setText(unavailableLabel);
                    txtExpressTime.setTextColor(Color.parseColor("#848989"));
                    txtStandard.setTextColor(Color.parseColor("#EA560D"));
                    timeContainer.setBackgroundResource(R.drawable.time_border_green);
                } else {
                    txtExpressTime.setText(expressTime);
                    txtExpressTime.setTextColor(Color.parseColor("#FFD826"));
                    txtStandard.setTextColor(Color.parseColor("#FFFFFF"));
                    timeContainer.setBackgroundResource(R.drawable.time_border_red);
                }
            }
            catch(Exception ex)
            {

            }
        }

        // A new listener is attached on every bind, so a recycled row opens the attraction it now
        // shows.
        LinearLayout container = (LinearLayout)v.findViewById(R.id.attractionChildContainer);
        container.setOnClickListener(new AttractionClickListener(this, attraction));

        return v;
    }

    public final class AttractionFilter extends Filter {
        @Override
        public Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            if (constraint != null && constraint.length() > 0) {
                List<Attraction> tempList = new ArrayList<>();

                // search content in attraction list
                for (int i = 0; i < allAttractions.size(); i++) {
                    Attraction a = allAttractions.get(i);
                    if (a.getName().toUpperCase().contains(constraint.toString().toUpperCase())) {

                        // Both flags default to false if their getters throw, so one bad
                        // attraction still appears in the results.
                        boolean showPhotoMessage = false;
                        boolean hasTimetable = false;

                        try {
                            showPhotoMessage = a.isShowPhotoMessage();
                        }
                        catch(Exception ex) {}

                        try {
                            hasTimetable = a.isTimeTable();
                        }
                        catch(Exception ex) {}
                        // Copy the matching attraction through its builder
                        Attraction copy = new Attraction.Builder(a.getId(), a.getName(), a.getCoverImage(), a.getThumbImage(), a.getMaxBooking(), a.isActive(), showPhotoMessage, hasTimetable)
                                                    .closureDetail(a.isClosed(), a.getClosureReason())
                                                    .waitingTimes(a.getStandardTime(), a.getExpressTime()).build();
                        // The builder has no limited flag; without it a found row shows an express wait the ride has not.
                        copy.setLimited(a.isLimited());
                        // Matches are added as copies, not as the original objects, so the found
                        // rows are separate instances from those in allAttractions.
                        tempList.add(copy);
                    }
                }

                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                // With no search text the full list object itself is returned. After the search is
                // cleared, attractions and allAttractions point to the same list again.
                filterResults.count = allAttractions.size();
                filterResults.values = allAttractions;
            }
            return filterResults;
        }

        /**
         * Notify about filtered list to ui
         * @param constraint text
         * @param results filtered result
         */
        @Override
        public void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The cast requires results.values to be an ArrayList. This holds for the search
            // branch, and for the empty-search branch only when the list passed to the constructor
            // is an ArrayList.
            attractions = (ArrayList<Attraction>) results.values;
            notifyDataSetChanged();
        }

    }

}
