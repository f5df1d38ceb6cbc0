/*
 * On click, reads the three password fields and stops with a localized error dialog when the new
 * and confirmation passwords differ. Otherwise it shows the progress bar, builds a request from
 * the current password, the new password and the user id taken from the stored JWT, and queues the
 * account-service call. The outcome goes to a CustomerUpdateCallback that receives the activity
 * and the new password.
 */
package app.profile.ui;

import android.view.View;
import android.widget.EditText;

import callbacks.CustomerUpdateCallback;
import com.auth0.android.jwt.JWT;
import com.jallazo.gardalandexpress.api.AccountService;
import com.jallazo.gardalandexpress.dto.account.ChangePasswordRequest;
import com.jallazo.gardalandexpress.ui.profile.ProfileChangePasswordActivity;
import app.helper.LocalizedStrings;
import network.ServiceFactory;
import app.state.AppState;

/**
 * Validates the change-password form and sends the change-password request.
 */
public final class ChangePasswordClickListener implements android.view.View.OnClickListener {

    public final ProfileChangePasswordActivity activity;

    public final EditText currentPassword;

    public final EditText newPassword;

    public final EditText confirmPassword;

    public ChangePasswordClickListener(ProfileChangePasswordActivity activity, EditText currentPassword,
                                       EditText newPassword, EditText confirmPassword) {
        this.activity = activity;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public final void onClick(View v) {

        // Each read falls back to an empty string if getting the text throws, so the comparisons
        // below never see null.
        String currentPasswordValue = "";
        try {
            currentPasswordValue = currentPassword.getText().toString();
        } catch (Exception e) { // TODO: log
        }
        String newPasswordValue = "";
        try {
            newPasswordValue = newPassword.getText().toString();
        } catch (Exception e) { // TODO: log
        }
        String confirmPasswordValue = "";
        try {
            confirmPasswordValue = confirmPassword.getText().toString();
        } catch (Exception e) { // TODO: log
        }

        /* ==========================DATA READING ENDS HERE========================== */

        int requestCode = ProfileChangePasswordActivity.requestCode;
        String errorMessage = "";

        // Only a mismatch is checked. For example, "abc" against "abd" sets the error, while two
        // empty fields pass.
        if (!newPasswordValue.equals(confirmPasswordValue))
        {
            final LocalizedStrings strings = new LocalizedStrings(activity);
            errorMessage = strings.get("dialog", "lblErrorConfirmPassword");
        }
        // On error, the method returns before the progress bar is shown or any request is built.
        if (!errorMessage.isEmpty()) {
            try {
                ProfileChangePasswordActivity.showErrorDialog(activity, activity.title, errorMessage);
            } catch (Exception e) { // TODO: log
            }
            return;
        }

        // Shown before the asynchronous call, which returns at once.
        activity.progressBar.setVisibility(View.VISIBLE);
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.setPassword(currentPasswordValue);
        request.setNewPassword(newPasswordValue);
        // After the check passed, the new-password value equals the confirmation value, so it
        // fills both fields.
        request.setConfirmNewPassword(newPasswordValue);
        String resolvedUserId = "";
        try {
            // Reads the name-identifier claim of the app's JWT. Any exception while parsing leaves
            // the user id as an empty string.
            resolvedUserId = new JWT(AppState.INSTANCE.getJwtToken()).getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
        } catch (Exception localEx) { // TODO: log
        }
        request.setUserId(resolvedUserId);
        // The call is queued and onClick returns immediately. The response goes to the callback,
        // built with code 18, the activity and the new password.
        ServiceFactory.create(
                AccountService.class).changePassword(request)
                .enqueue(new CustomerUpdateCallback(18, activity, newPasswordValue, false));
    }
}
