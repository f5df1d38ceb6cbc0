/*
 * Shows the stored bookings in a list sorted by ItemComparator(7), with an empty-state text when
 * there are none. onCreateView inflates the layout, sets the localized header and empty texts,
 * hides the progress bar and fills the list. While the fragment is resumed, a local receiver for
 * UPDATE_BOOKING refills the list through loadBookings.
 */
package app.booking.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.adapters.MixedItemAdapter;
import com.jallazo.gardalandexpress.models.Booking;

import java.util.ArrayList;
import java.util.List;

import app.helper.LocalizedStrings;
import app.sort.ItemComparator;
import app.state.AppState;

/**
 * The bookings tab: the user's bookings, newest first, redrawn whenever UPDATE_BOOKING says the
 * stored bookings changed.
 */
public class BookingListFragment extends Fragment {
    /**
     * Set in onCreateView; loadBookings finds its views here, so it only works after inflation.
     */
    public View rootView;

    /**
     * Each UPDATE_BOOKING broadcast rebuilds the list, but only between onResume and onPause.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBookings();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_booking_list, container, false);
        LocalizedStrings strings = new LocalizedStrings(getContext());
        ((TextView) rootView.findViewById(R.id.txtHeaderBookings)).setText(strings.get("waitingtimes", "lblTitleQueue"));
        ((TextView) rootView.findViewById(R.id.txtEmptyBookings)).setText(strings.get("waitingtimes", "lblNoBookings"));
        ((ProgressBar) rootView.findViewById(R.id.progressBar)).setVisibility(View.GONE);
        // Fills the list on first display, because the receiver is not registered until onResume.
        loadBookings();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is never registered twice.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, new IntentFilter("UPDATE_BOOKING"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
    }

    public void loadBookings() {
        // Sorting acts on this copy, not on the list that AppState returns.
        List<Booking> bookings = new ArrayList<>(AppState.INSTANCE.getBookings());
        bookings.sort(new ItemComparator(7));
        ((ListView) rootView.findViewById(R.id.lsv_bookings)).setAdapter(new MixedItemAdapter(getContext(), bookings, 1));
        // The empty text shows only for zero bookings; the adapter still gets the empty list.
        rootView.findViewById(R.id.txtEmptyBookings).setVisibility(bookings.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
