package listeners;

import android.view.View;

import com.jallazo.gardalandexpress.ui.commerce.CartActivity;

// Toggles the autoStart state of CartActivity and updates the checkout button
public final class ToggleClickListener implements View.OnClickListener {
    public final CartActivity activity;

    public ToggleClickListener(CartActivity activity) {
        this.activity = activity;
    }

    /**
     * autoStart drives both the enabled state and the colour. The first colour belongs to true and
     * the second to false, so swapping them inverts the look.
     */
    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Invert boolean value of autoStart
        this.activity.autoStart = !this.activity.autoStart;

        // Enable or disable checkout button
        this.activity.checkoutButton.setEnabled(this.activity.autoStart);

        // Update checkout button color depending on state (enabled/disabled)
        this.activity.checkoutButton.setTextColor(this.activity.getResources()
                .getColor(this.activity.autoStart ? 2131034961 : 2131034230));
    }

}
