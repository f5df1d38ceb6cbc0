package listeners;

import android.view.View;

// 0- Click listener that does nothing.
public final class IdleClickListener implements View.OnClickListener {

    /**
     * Empty body: clicks reach this listener and produce no effect.
     */
    @Override
    // 0- Called when view is clicked (does nothing)
    public void onClick(View v) {
        // 0- No operation
    }

}
