package listeners;

import android.view.View;

// Click listener that does nothing.
public final class InertClickListener implements View.OnClickListener {

    /**
     * Empty body: clicks reach this listener and produce no effect.
     */
    @Override
    // Called when view is clicked (does nothing)
    public void onClick(View v) {
        // No operation
    }

}
