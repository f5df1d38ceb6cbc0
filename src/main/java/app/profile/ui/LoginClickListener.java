/*
 * Checks the login form's email and, if it has a valid address format, starts login through
 * TabBarActivity with a user built from the typed email and password. Otherwise it shows a
 * localized error on the login activity.
 */
package app.profile.ui;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;

import app.helper.BookingHelper;
import app.helper.LocalizedStrings;

public class LoginClickListener implements View.OnClickListener {

    public final ProfileLoginActivity activity;
    public final EditText emailText;
    public final EditText passwordText;

    public LoginClickListener(ProfileLoginActivity activity, EditText emailText, EditText passwordText) {
        this.activity = activity;
        this.emailText = emailText;
        this.passwordText = passwordText;
    }

    @Override
    public void onClick(View view) { /* Login - Tap -> Dialog*/

        // These defaults stay empty if reading a field throws; an empty email then fails the check
        // below.
        String email = "";
        String password = "";

        try {email = emailText.getText().toString();}
        catch(Exception e) {}

        try {password = passwordText.getText().toString();}
        catch(Exception e) {}

        String errorMessage;
        if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches())
            errorMessage = "";
        else
            errorMessage = new LocalizedStrings(activity).get("dialog", "lblEmailNotValid");

        if (errorMessage.isEmpty()) {
            TabBarActivity.performLogin(activity, BookingHelper.createUser(email, password, true), activity.fromCommerce);
        }
        else {
            try {activity.showErrorDialog("", errorMessage);}
            catch(Exception e) {}
        }
    }
}
