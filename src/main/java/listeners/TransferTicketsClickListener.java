/*
 * Turns the customers chosen on the transfer selection screen into one transfer string and opens
 * the QR screen with it. The sender id comes from the JWT held in AppState, and the passes come
 * from AppState's subscriptions.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.models.Subscription;
import com.jallazo.gardalandexpress.ui.shared.TransferQrCodeActivity;
import com.jallazo.gardalandexpress.ui.shared.TransferSelectionActivity;

import app.helper.AppUtils;
import app.state.AppState;

/**
 * Builds the transfer text of the chosen customers' passes, the prefix then
 * "originUserId|mediaCode$verificationCode|...", and shows it as a QR code.
 */
public final class TransferTicketsClickListener implements View.OnClickListener {
    public final TransferSelectionActivity activity;

    public TransferTicketsClickListener(TransferSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no list yet or nothing chosen the click is ignored, so the QR screen never opens
        // for an empty transfer.
        if (activity.adapter == null || activity.adapter.selectedKeys.isEmpty()) return;
        String userId = "";
        // A missing or unreadable token leaves userId empty; the warning is logged and the
        // transfer still goes out with no sender id.
        try {
            userId = new JWT(AppState.INSTANCE.getJwtToken()).getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        } catch (Exception e) {
            AppUtils.logWarning("TransferTickets", e.getMessage());
        }
        // For example, sender 42 and two matching passes M1/V1 and M2/V2 give the prefix followed
        // by 42|M1$V1|M2$V2.
        StringBuilder transfer = new StringBuilder(AppUtils.TRANSFER_PREFIX).append(AppUtils.nullToEmpty(userId));
        // a row stands for a customer: every pass of each chosen customer goes
        for (Object row : activity.adapter.selectedSubscriptions)
            for (Subscription pass : AppState.INSTANCE.getSubscriptions())
                if (((Subscription) row).getCustomerId().equals(pass.getCustomerId()))
                    transfer.append('|').append(pass.getMediaCode()).append('$').append(pass.getVerificationCode());
        Intent intent = new Intent(activity, TransferQrCodeActivity.class);
        intent.putExtra("transfer01", transfer.toString());
        activity.startActivity(intent);
    }
}
