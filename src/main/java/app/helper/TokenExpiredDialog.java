/*
 * Shows a localized token-expired alert whose only button, OK, cancels it.
 */
package app.helper;

import android.app.AlertDialog;
import android.content.Context;

public final class TokenExpiredDialog {
	public final Context context;

	public TokenExpiredDialog(Context context) {
		super();
		this.context = context;
	}

	public final void show() {
		// Any exception from looking up the labels, building or showing the dialog is caught here,
		// so show() lets no exception escape to its caller.
		try {
			LocalizedStrings localizedstrings = new LocalizedStrings(context);
			String title = localizedstrings.get("dialog", "lblTitleTokenExpired");
			String content = localizedstrings.get("dialog", "lblContentTokenExpired");
			String response = localizedstrings.get("dialog", "btnOk");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setPositiveButton(response, new TokenExpiredClickListener());
			builder.show();
		} catch (Exception exception) {
		}
	}
}
