/*
 * Opens the add-media-code dialog of TicketAddActivity and ignores clicks that come within one
 * second of the last handled one, timed by the activity's startTime field.
 */
package app.ui.home;

import android.os.SystemClock;
import android.view.View;

import com.jallazo.gardalandexpress.ui.ticket.TicketAddActivity;

public final class DebounceClickListener implements View.OnClickListener {
    public final TicketAddActivity activity;

    public DebounceClickListener(TicketAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // With startTime at 5000 ms, a click at 5600 ms gives 600, which is below 1000, so the
        // click is dropped.
        if (SystemClock.elapsedRealtime() - this.activity.startTime < 1000L) return;
        v.setEnabled(false);
        v.setClickable(false);
        this.activity.showAddMediaCodeDialog();
        v.setEnabled(true);
        v.setClickable(true);
        this.activity.startTime = SystemClock.elapsedRealtime();
    }
}
