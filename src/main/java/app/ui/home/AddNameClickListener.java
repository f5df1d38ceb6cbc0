/*
 * Opens a dialog for entering a new customer name on TicketAssociateToCustomerActivity. It
 * inflates a custom layout, fills its title and button labels from LocalizedStrings, hides the
 * message line and caps the name input at 25 characters. Cancel closes the dialog through
 * CancelDialogClickListener. Save hands the input and the dialog to SaveNameClickListener, which
 * adds the customer and closes the dialog.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.helper.LocalizedStrings;

import com.jallazo.gardalandexpress.ui.ticket.TicketAssociateToCustomerActivity;

public final class AddNameClickListener implements View.OnClickListener {
    public final TicketAssociateToCustomerActivity activity;

    public AddNameClickListener(TicketAssociateToCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        TicketAssociateToCustomerActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2131952163);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Passing the content view as parent with attachToRoot false lets the layout's root
        // parameters resolve without adding the view there; the dialog takes the view in
        // builder.setView.
        View dialogView = LayoutInflater.from(activity.getApplicationContext()).inflate(2131492947, contentView, false);
        TextView titleView = (TextView) dialogView.findViewById(2131297273);
        TextView messageView = (TextView) dialogView.findViewById(2131297271);
        EditText nameInput = (EditText) dialogView.findViewById(2131297302);
        Button cancelButton = (Button) dialogView.findViewById(2131296446);
        Button saveButton = (Button) dialogView.findViewById(2131296447);
        LocalizedStrings localizedStrings = new LocalizedStrings(activity);

        // Each label step is guarded on its own, so a failed string lookup leaves that element
        // with its layout text and the dialog still opens.
        try {
            titleView.setText(localizedStrings.get("dialog", "lblTitleNewName"));
        } catch (Exception ignored) {
        }

        try {
            messageView.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }

        try {
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        } catch (Exception ignored) {
        }

        try {
            cancelButton.setText(localizedStrings.get("dialog", "btnCancel"));
        } catch (Exception ignored) {
        }

        try {
            saveButton.setText(localizedStrings.get("dialog", "btnSave"));
        } catch (Exception ignored) {
        }

        builder.setView(dialogView);
        // The dialog has to exist before the button listeners are built, because both listeners
        // keep it so they can cancel it when clicked.
        AlertDialog dialog = builder.create();
        cancelButton.setOnClickListener(new CancelDialogClickListener(dialog));
        saveButton.setOnClickListener(new SaveNameClickListener(activity, nameInput, dialog));
        dialog.show();
    }
}
