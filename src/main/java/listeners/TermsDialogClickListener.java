package listeners;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.commerce.CartActivity;
import app.helper.LocalizedStrings;

// Displays Terms & Conditions in an info dialog
public final class TermsDialogClickListener implements View.OnClickListener {
    public final CartActivity activity;

    public TermsDialogClickListener(CartActivity activity) {
        this.activity = activity;
    }

    /**
     * The OK button's listener is attached after create() because it needs the built dialog to
     * cancel.
     */
    @Override
    // Called when the view is clicked
    public void onClick(View v) {
        // Build alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity, 2131952163);
        ViewGroup viewGroup = this.activity.findViewById(android.R.id.content);
        // The content view is passed only for layout parameters (false = not attached); setView
        // attaches it to the dialog.
        View dialogView = LayoutInflater.from(this.activity).inflate(2131492950, viewGroup, false);
        TextView titleText = dialogView.findViewById(R.id.info_dialog_title);
        TextView bodyText = dialogView.findViewById(R.id.info_dialog_text);
        Button okButton = dialogView.findViewById(R.id.info_dialog_button);
        LocalizedStrings localizedStrings = new LocalizedStrings(this.activity);

        // Set dialog texts from localized strings
        try {
            // A failed lookup keeps the layout's own text from that point on. The title may
            // already be set when the body lookup fails.
            titleText.setText(localizedStrings.get("commerce", "termsConditionsTitle"));
            bodyText.setText(localizedStrings.get("commerce", "termsConditionsText") + "\n\n\n");
        } catch (Exception e) {
            // If error, keep the layout's texts (no crash)
        }

        // Set dialog view
        alertDialogBuilder.setView(dialogView);

        // Create dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Dismiss on OK button click
        okButton.setOnClickListener(new DismissDialogClickListener(alertDialog));

        // Show dialog
        alertDialog.show();
    }

}
