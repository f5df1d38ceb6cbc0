/*
 * Lists attractions as rows with a name and a checkbox. A box is checked when selectedIds holds
 * that attraction's id. Each checkbox gets a ProductCheckListener, which edits selectedIds and
 * allSelected on this adapter and then redraws. The fields are public with no constructor, so
 * attractions, activity and selectedIds must be set before use.
 */
package com.jallazo.gardalandexpress.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.ui.commerce.ProductsActivity;

import java.util.ArrayList;

public final class ProductAdapter extends BaseAdapter {

    public ArrayList attractions;
    public ProductsActivity activity;
    public boolean allSelected;
    /**
     * Holds attraction ids as Integer. ProductCheckListener adds every entry in that form, which
     * is how contains finds them.
     */
    public ArrayList selectedIds;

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
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A fresh row is inflated on every call, even when a recycled one is passed. The checkbox
        // state therefore always comes from selectedIds alone.
        v = inflater.inflate(R.layout.product_list_item, vg, false);

        Attraction attraction = (Attraction) attractions.get(i);
        if(attraction != null) {
            TextView txtName = (TextView) v.findViewById(R.id.text);
            try {
                txtName.setText(attraction.getName());
            }
            catch(Exception ex)
            {
            }
            CheckBox chk = (CheckBox) v.findViewById(R.id.iv);
            try {
                // The int id is boxed to Integer for the lookup, matching the Integer entries the
                // listener stores.
                chk.setChecked(selectedIds.contains(attraction.getId()));
            }
            catch(Exception ex)
            {
            }
            CheckBox cb = (CheckBox)v.findViewById(R.id.iv);
            cb.setTag(i);

            // The listener captures both the position and the attraction, because position 0 acts
            // as the select-all row.
            cb.setOnClickListener(new ProductCheckListener(this, i, attraction));
        }
        return v;
    }


}
