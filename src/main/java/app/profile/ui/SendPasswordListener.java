/*
 * Sends a forgot-password request for the email typed in the dialog, then closes the dialog. The
 * reply goes to ActivityCallback with the login activity and the code 5.
 */
package app.profile.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jallazo.gardalandexpress.api.UserService;
import com.jallazo.gardalandexpress.dto.user.UserEmailRequest;
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;

import app.booking.listeners.ActivityCallback;
import network.ServiceFactory;

public class SendPasswordListener implements View.OnClickListener {

    public final ProfileLoginActivity activity;
    public final EditText mEmail;
    public final AlertDialog dialog;

    public SendPasswordListener(ProfileLoginActivity activity, EditText mEmail, AlertDialog dialog) {
        this.activity = activity;
        this.mEmail = mEmail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) { /* Invia mail per reset password */

        String email = mEmail.getText().toString();
        // An empty field does nothing and leaves the dialog open. The text is not checked for
        // email format, unlike the login form.
        if (!email.equals("")) {

            UserEmailRequest request = new UserEmailRequest();
            request.setEmail(email);
            ServiceFactory.create(UserService.class).forgotPassword(request).enqueue(new ActivityCallback(activity, 5));

            // The dialog closes as soon as the request is queued, before any reply arrives.
            dialog.cancel();
        }

    }
}
