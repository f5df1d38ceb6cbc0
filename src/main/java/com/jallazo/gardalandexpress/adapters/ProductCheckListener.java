/*
 * Handles checkbox taps for ProductAdapter by editing its shared selection state and then
 * redrawing all rows. Row 0 toggles the whole selection, and any other row toggles only its own
 * attraction's id.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.View;

import com.jallazo.gardalandexpress.models.Attraction;

import java.util.ArrayList;

public final class ProductCheckListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;
    public final Attraction attraction;

    public ProductCheckListener(ProductAdapter adapter, int position, Attraction attraction) {
        this.adapter = adapter;
        this.position = position;
        this.attraction = attraction;
    }

    @Override
    public void onClick(View v) {
        // The first row toggles every attraction at once
        if (position == 0) {
            // Switching select-all on clears the list and re-adds every attraction's id, including
            // row 0's own. For example, ids 1, 5 and 9 give [1, 5, 9]. Switching it off empties
            // the list.
            if (adapter.allSelected) {
                adapter.allSelected = false;
                adapter.selectedIds.clear();
            } else {
                adapter.allSelected = true;
                adapter.selectedIds.clear();
                for (Attraction a : (ArrayList<Attraction>) adapter.attractions) {
                    adapter.selectedIds.add(Integer.valueOf(a.getId()));
                }
            }
        } else {
            if (adapter.selectedIds.contains(attraction.getId())) {
                // indexOf turns the id into an index, so the raw list's remove(int) drops that
                // entry instead of treating the id as a position.
                adapter.selectedIds.remove(adapter.selectedIds.indexOf(Integer.valueOf(attraction.getId())));
            } else {
                adapter.selectedIds.add(Integer.valueOf(attraction.getId()));
            }
        }
        // Redraws every row so each checkbox reflects the updated selectedIds.
        adapter.notifyDataSetChanged();
    }
}
