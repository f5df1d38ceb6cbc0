/*
 * Closes the dialog it was built with when the attached view is clicked, by cancelling it.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {
  private final AlertDialog dialog;

  public CancelDialogListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View v) {
    this.dialog.cancel();
  }
}
