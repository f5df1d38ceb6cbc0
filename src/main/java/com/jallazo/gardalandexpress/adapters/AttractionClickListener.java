/*
 * Click handler that opens the detail screen of one attraction, passing its id, and drops repeated
 * clicks through a timestamp kept on the adapter.
 */
package com.jallazo.gardalandexpress.adapters;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.ui.attraction.AttractionDetailActivity;

public final class AttractionClickListener implements View.OnClickListener {
    public final AttractionAdapter adapter;
    public final Attraction attraction;

    public AttractionClickListener(AttractionAdapter attractionAdapter, Attraction att) {
        this.adapter = attractionAdapter;
        this.attraction = att;
    }

    @Override
    public final void onClick(View param) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or stretch the
        // one-second window.
        long elapsedRealTime = SystemClock.elapsedRealtime();
        long lastClickTime = this.adapter.timestamp;
        // Ignore clicks that come within a second of the last accepted one
        if (elapsedRealTime - lastClickTime < 1000L) {
            return;
        }
        Intent intent = new Intent(this.adapter.app, AttractionDetailActivity.class);
        intent.putExtra("attraction01", this.attraction.getId());
        this.adapter.app.startActivity(intent);
        // The timestamp is set only after a click is accepted and is shared by every listener of
        // the same adapter, so a click on any row within 1000 ms is dropped; e.g. last accepted at
        // 5000 and a click at 5800 gives 800 and returns.
        this.adapter.timestamp = SystemClock.elapsedRealtime();
    }
}
