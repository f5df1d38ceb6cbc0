/*
 * Filters the waiting-times list as the user types: each text change goes to the fragment's
 * adapter filter, and the before and after callbacks do nothing.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.text.Editable;
import android.text.TextWatcher;

import app.helper.AppUtils;

public final class AttractionSearchTextWatcher implements TextWatcher {

    public final WaitingTimesFragment fragment;

    public AttractionSearchTextWatcher(WaitingTimesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The adapter stays null until refreshAttractions first finds attractions, so typing
        // before data arrives only logs and filters nothing.
        if (this.fragment.attractionAdapter == null || fragment.attractionAdapter.getFilter() == null) {
            AppUtils.logInfo("ATTRACTION", "attractionAdapter is null");
        } else {
            fragment.attractionAdapter.getFilter().filter(charSequence.toString());
        }
    }
}
