/*
 * Hides the soft keyboard when the search field reports a search, done or Enter action; the
 * filtering itself is left to the text watcher.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final WaitingTimesFragment fragment;

    public SearchEditorActionListener(WaitingTimesFragment waitingTimesFragment) {
        fragment = waitingTimesFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // The null check on event comes before getKeyCode is read, so any IME action that arrives
        // without a key event also hides the keyboard.
        if (id == EditorInfo.IME_ACTION_SEARCH || id == EditorInfo.IME_ACTION_DONE
                || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            Activity activity = fragment.getActivity();
            // The content view is used only for its window token, which hideSoftInputFromWindow
            // needs.
            View view = activity.findViewById(android.R.id.content);

            if (view != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Returning true consumes every action, including ones that did not hide the keyboard, so
        // the IME's default handling never runs.
        return true;
    }
}
