/*
 * Shows park attractions with their waiting times and a search field. When the view is created, it
 * either requests fresh times, which WaitingTimesCallback handles, or goes straight to
 * refreshAttractions. refreshAttractions builds the adapter from AppState. Typing filters that
 * adapter through AttractionSearchTextWatcher, and while the fragment is resumed, a local
 * UPDATE_ATTRACTION_TIMES broadcast rebuilds the list. AppState is the shared source: the callback
 * writes attractions into it, and this fragment only reads them.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import network.ServiceFactory;
import app.state.AppState;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.AttractionAdapter;
import com.jallazo.gardalandexpress.api.WaitingTimeService;
import com.jallazo.gardalandexpress.dto.waitingtime.WaitingTimeResponse;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class WaitingTimesFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public ListView listView;

    /**
     * refreshAttractions replaces this with AppState's list, which may be null.
     */
    public List<Attraction> attractions = new ArrayList<>();
    public ProgressBar progressBar;
    /**
     * Null until the first refresh that finds attractions; the text watcher and the receiver both
     * check for this.
     */
    public AttractionAdapter attractionAdapter;

    public WaitingTimesFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

        // The AppState loading flag limits this navigation: the first creation that sees a
        // permitted user sets the flag, and later creations skip the navigation while it stays
        // set.
        if (TabBarActivity.instance != null) {
            if (!AppState.INSTANCE.loading) {
                User user = AppState.INSTANCE.user;
                if (user != null && user.isCanSeeWaitingTimes()) {
                    TabBarActivity.instance.navigateTo("gardalandexpress/waitingtime");
                    AppState.INSTANCE.loading = true;
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_attraction, container, false);
        this.listView = rootView.findViewById(R.id.lsv_attractions);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        // The progress bar stays visible until refreshAttractions finds attractions, so it also
        // covers the time the request is in flight.
        this.progressBar.setVisibility(View.VISIBLE);

        TextView txtTitle = rootView.findViewById(R.id.txtHeaderHome);
        EditText edtSearch = rootView.findViewById(R.id.searchEditText);

        LocalizedStrings localizedStrings = new LocalizedStrings(getContext());
        // Each try keeps a failure with one string or view from stopping the rest of setup; a
        // failure only leaves the default title or hint.
        try {
            txtTitle.setText(localizedStrings.get("waitingtimes", "lblTitleHome"));
        } catch (Exception ignored) { }

        try {
            edtSearch.setHint(localizedStrings.get("waitingtimes", "lblSearch"));
            edtSearch.clearFocus();
            edtSearch.setFilters(new InputFilter[] { AppUtils.inputFilter });
        } catch (Exception ignored) { }

        // An empty value, or one ending in ERROR, counts as no connection, and the list is then
        // built from whatever AppState already holds.
        String token = AppUtils.networkType(getContext());

        if (!token.isEmpty() && !token.endsWith("ERROR")) {
            User user = AppState.INSTANCE.user;
            // Users without the waiting-time right never trigger the request and see the current
            // AppState list.
            if (user != null && user.isCanSeeWaitingTimes()) {
                WaitingTimeService waitingTimeService = ServiceFactory.create(WaitingTimeService.class);
                Call<WaitingTimeResponse> call = waitingTimeService.getWaitingTimes();
                // enqueue runs the request in the background and delivers the callback later, so
                // this method returns the view before any answer arrives.
                call.enqueue(new WaitingTimesCallback(this));
            } else {
                refreshAttractions();
            }
        } else {
            refreshAttractions();
        }

        // This is the same search field as edtSearch above; the watcher filters on each change,
        // and the editor listener hides the keyboard.
        EditText searchEditText = rootView.findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new AttractionSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        // Keeps the spinner drawn above the list within the layout.
        progressBar.bringToFront();

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so broadcasts reach the fragment only
        // while it is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter("UPDATE_ATTRACTION_TIMES");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Field initialisers run before onResume, so the receiver already exists when it is
     * registered.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Update UI here with new waiting time data
            refreshAttractions();
            // refreshAttractions installs a new adapter when data exists, so this notify acts on
            // that adapter; when AppState is empty, it acts on the previous adapter, if any.
            if (attractionAdapter != null) attractionAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Takes AppState's list and builds a new adapter each time. A null or empty list opens
     * SplashActivity instead and leaves the progress bar showing. A fragment that has left its
     * activity (an answer that comes after the user moved on) does nothing.
     */
    public final void refreshAttractions() {
        if (!isAdded()) return;
        this.attractions = AppState.INSTANCE.getAttractions();
        if (this.attractions != null && this.attractions.size() > 0) {
            attractionAdapter = new AttractionAdapter(getActivity(), this.attractions);
            listView.setAdapter(attractionAdapter);
            this.progressBar.setVisibility(View.GONE);
        } else {
            Context context = getContext();
            Intent intent = new Intent(context, SplashActivity.class);
            // This runs on every refresh that finds no attractions, including each broadcast and
            // each callback answer.
            startActivity(intent);
        }
    }
}
