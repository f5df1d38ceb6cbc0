/*
 * Dialog button listener that only cancels its dialog, used for the token-expired alert's OK
 * button.
 */
package app.helper;

import android.content.DialogInterface;

public final class TokenExpiredClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
