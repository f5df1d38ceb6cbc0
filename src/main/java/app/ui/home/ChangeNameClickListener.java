/*
 * Opens a dialog for renaming the customer shown in the ticket list. On click it inflates the
 * rename layout, fills the title and buttons with localized text, caps the name field at 25
 * characters and prefills it with the current customer name. It then wires the cancel and save
 * buttons to listeners that share the created dialog.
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

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.ticket.TicketListActivity;

public final class ChangeNameClickListener implements View.OnClickListener {
  private final TicketListActivity ticketListActivity;

  public ChangeNameClickListener(TicketListActivity ticketListActivity) {
    this.ticketListActivity = ticketListActivity;
  }

  public final void onClick(View v) {
    TicketListActivity activity = this.ticketListActivity;
    AlertDialog.Builder alert = new AlertDialog.Builder(activity, 2131952163);
    ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
    View dialogView = inflater.inflate(R.layout.change_name_dialog, viewGroup, false);
    TextView lblChangeName = (TextView) dialogView.findViewById(R.id.lblChangeName);
    TextView lblEmptyName = (TextView) dialogView.findViewById(R.id.lblEmptyName);
    EditText txtNewName = (EditText) dialogView.findViewById(R.id.txtNewName);
    Button btnChangeCancel = (Button) dialogView.findViewById(R.id.btnChangeCancel);
    Button btnChange = (Button) dialogView.findViewById(R.id.btnSend);

    LocalizedStrings localizedStrings = new LocalizedStrings(activity);

    // Each view setup step has its own try block, so a missing view or string leaves only that
    // element unchanged and the rest still runs.
    try { lblChangeName.setText(localizedStrings.get("dialog","lblTitleChangeName")); }catch (Exception e){}
    try { lblEmptyName.setVisibility(View.GONE); }catch (Exception e){}

    try {
      txtNewName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
    }
    catch (Exception e)
    {
    }

    try {
      // If the activity has no customer loaded, the exception is swallowed and the field stays
      // empty.
      txtNewName.setText(activity.customer.getName());
    }catch (Exception e){}
    try {
      btnChangeCancel.setText(localizedStrings.get("dialog","btnCancel"));
    }catch (Exception e){}
    try {
      btnChange.setText(localizedStrings.get("dialog","btnSave"));
    }catch (Exception e){}

    alert.setView(dialogView);
    // The dialog must exist before the buttons are wired, since both listeners hold it in order to
    // close it.
    AlertDialog alertDialog = alert.create();
    btnChangeCancel.setOnClickListener(new CancelDialogListener(alertDialog));
    btnChange.setOnClickListener(new SaveCustomerNameListener(activity, txtNewName, alertDialog));

    alertDialog.show();
  }
}
