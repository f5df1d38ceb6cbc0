/*
 * Validates the registration form and, when every check passes, sends an account request through
 * UserService with CustomerUpdateCallback handling the reply. The checks run in a fixed order and
 * stop at the first failure: email format, email match, password match, then privacy consent. Each
 * failure is shown through ProfileRegistrationActivity.showErrorDialog. On success it shows the
 * activity's progress bar and fills the request from the form and from two values in the app's
 * private shared preferences: a saved temporary user's email and a saved USER_FIREBASE_TOKEN
 * value.
 */
package app.profile.ui;

import android.content.Context;
import com.google.gson.Gson;

import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jallazo.gardalandexpress.api.UserService;
import com.jallazo.gardalandexpress.dto.user.UserAccountRequest;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.profile.ProfileRegistrationActivity;

import callbacks.CustomerUpdateCallback;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import network.ServiceFactory;
import app.state.AppState;

public class RegistrationSubmitListener implements View.OnClickListener {

    public final ProfileRegistrationActivity activity;
    public final EditText emailText;
    public final EditText confirmText;
    public final EditText passwordText;
    public final EditText confirmPasswordText;
    public final CheckBox privacyCheckBox;
    public final CheckBox termsCheckBox;

    public RegistrationSubmitListener(ProfileRegistrationActivity activity, EditText emailText, EditText confirmText, EditText passwordText, EditText confirmPasswordText, CheckBox privacyCheckBox, CheckBox termsCheckBox) {
        this.activity = activity;
        this.emailText = emailText;
        this.confirmText = confirmText;
        this.passwordText = passwordText;
        this.confirmPasswordText = confirmPasswordText;
        this.privacyCheckBox = privacyCheckBox;
        this.termsCheckBox = termsCheckBox;
    }

    @Override
    public void onClick(View view) { /* Password: Tap -> Effettuo la registrazione */

        String email = "";
        String confirmEmail = "";
        String password = "";
        String confirmPassword = "";
        boolean isPrivacyOk = false;
        boolean isTermsOk = false;

        // Each read is guarded separately. A failing field keeps its default, so an unreadable
        // email fails validation and an unreadable checkbox counts as unchecked.
        try {email = emailText.getText().toString();} catch(Exception e) {}
        try {confirmEmail = confirmText.getText().toString();} catch(Exception e) {}
        try {password = passwordText.getText().toString();} catch(Exception e) {}
        try {confirmPassword = confirmPasswordText.getText().toString();} catch(Exception e) {}
        try {isPrivacyOk = privacyCheckBox.isChecked();} catch(Exception e) {}
        try {isTermsOk = termsCheckBox.isChecked();} catch(Exception e) {}

        String errorMessage;
        // The password comparison comes before the privacy check, so a form that fails both
        // reports lblErrorConfirmPassword. Two empty passwords count as matching. The terms box is
        // never required; it only sets the newsletter flag.
        if (!(!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()))
            errorMessage = new LocalizedStrings(activity).get("dialog", "lblEmailNotValid");
        else if (!email.equals(confirmEmail))
            errorMessage = new LocalizedStrings(activity).get("dialog", "lblErrorConfirmEmail");
        else if (password.equals(confirmPassword)) {
            if (!isPrivacyOk)
                errorMessage = new LocalizedStrings(activity).get("dialog", "lblErrorPrivacy");
            else
                errorMessage = "";
        }
        else
            errorMessage = new LocalizedStrings(activity).get("dialog", "lblErrorConfirmPassword");

        if (errorMessage.isEmpty()) {

            // The progress bar is left visible when this method returns; nothing in this method
            // hides it again.
            activity.progressBar.setVisibility(View.VISIBLE);

            // TEMPORARY_USER holds a Gson-serialized User. When it is absent or empty,
            // temporaryEmail is empty and is sent as the origin user name.
            String temporaryUserJson = activity.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("TEMPORARY_USER", "");
            User temporaryUser;
            if (temporaryUserJson != null && temporaryUserJson.length() > 0)
                temporaryUser = (User) new Gson().fromJson(temporaryUserJson, User.class);
            else
                temporaryUser = null;
            String temporaryEmail = temporaryUser != null ? temporaryUser.getEmail() : "";

            String savedToken = activity.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("USER_FIREBASE_TOKEN", "");
            // A missing or empty saved token is sent as an empty string rather than null.
            String firebaseToken = savedToken != null && savedToken.length() > 0 ? savedToken : "";

            String locale = AppState.INSTANCE.locale;

            UserAccountRequest request = new UserAccountRequest();
            // These setters take no arguments, so their values come from UserAccountRequest
            // itself.
            request.setDefaultFirstName();
            request.setDefaultLastName();
            request.setEmail(email);
            // The email also serves as the user name. The password is sent as its own
            // confirmation, which holds because the two fields were checked equal above.
            request.setUserName(email);
            request.setOriginUserName(temporaryEmail);
            request.setPassword(password);
            request.setConfirmPassword(password);
            request.setLang(locale);
            request.setActivateUser();
            request.setAutoConfirmEmail();
            request.setPrivacy(isPrivacyOk);
            request.setNewsletter(isTermsOk);
            request.setFirebaseToken(firebaseToken);
            /* Hash di controllo calcolato sull'email */
            request.setCheck(AppUtils.hash(email.concat("|SALT_PLACEHOLDER")));

            // The request goes to UserService.transfer. CustomerUpdateCallback gets the code 19,
            // the activity and the request object itself.
            ServiceFactory.create(UserService.class).transfer(request).enqueue(new CustomerUpdateCallback(19, activity, request, false));
        }
        else {
            // On a validation failure only the message is shown; the form keeps its input, and any
            // exception from the dialog is swallowed.
            try {ProfileRegistrationActivity.showErrorDialog(activity, errorMessage);} catch(Exception e) {}
        }

    }
}
