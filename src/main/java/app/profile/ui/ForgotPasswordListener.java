/*
 * Builds and shows the forgot-password dialog when its view is tapped on the login screen. It
 * inflates a custom layout, fills the labels from LocalizedStrings and the activity's
 * forgotPasswordTitle, and pre-fills the email field for a logged-in user. It then wires the
 * cancel button to CancelDialogListener and the send button to SendPasswordListener. Both
 * listeners hold the same AlertDialog, so either one can close it.
 */
package app.profile.ui;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.ui.profile.ProfileLoginActivity;

import app.helper.LocalizedStrings;
import app.state.AppState;

public class ForgotPasswordListener implements View.OnClickListener {

    public final ProfileLoginActivity activity;

    public ForgotPasswordListener(ProfileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { /* Password dimenticata - Tap */

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyCustomStyle);
        // The content view is passed only as the parent for layout params; attachToRoot false
        // keeps the inflated view out of the activity until the dialog owns it.
        ViewGroup cv = (ViewGroup)activity.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View dialogView = inflater.inflate(R.layout.forgot_password_dialog, cv, false);

        TextView mTitle = dialogView.findViewById(R.id.forgotTitle);
        TextView mContent = dialogView.findViewById(R.id.forgotContent);
        EditText mEmail = dialogView.findViewById(R.id.forgotEmail);
        Button mCancel = dialogView.findViewById(R.id.forgotBtnCancel);
        Button mSend = dialogView.findViewById(R.id.forgotBtnSend);

        LocalizedStrings strings = new LocalizedStrings(activity);

        try {mTitle.setText(activity.forgotPasswordTitle);} catch(Exception e) {}
        try {mContent.setText(strings.get("dialog", "lblContentForgotPassword"));} catch(Exception e) {}
        try {

            // Caps typed input at 254 characters.
            mEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(254)});

            // If the user is null this call throws, and the catch below leaves the field with its
            // layout default.
            if (AppState.INSTANCE.user.isLoggedUser())
                mEmail.setText(AppState.INSTANCE.user.getEmail());
            else
                mEmail.setText("");

        } catch (Exception e) {
        }
        try {mCancel.setText(strings.get("dialog", "btnCancel"));} catch(Exception e) {}
        try {mSend.setText(strings.get("dialog", "btnSend"));} catch(Exception e) {}

        builder.setView(dialogView);
        // The dialog must exist before the buttons are wired, because both listeners keep this
        // instance in order to cancel it.
        AlertDialog dialog = builder.create();

        mCancel.setOnClickListener(new CancelDialogListener(dialog));

        mSend.setOnClickListener(new SendPasswordListener(activity, mEmail, dialog));

        dialog.show();

    }
}
