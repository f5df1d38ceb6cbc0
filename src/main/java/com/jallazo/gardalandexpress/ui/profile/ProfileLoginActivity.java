/*
 * Builds the sign-in screen. onCreate localizes the labels, hint and buttons, and filters the
 * email and password fields with AppUtils.inputFilter. It then attaches the login, register and
 * forgot-password listeners, each built with this activity. The forgot-password dialog texts are
 * looked up once into public fields, and the fromCommerce flag is read from the launching intent
 * last. Of the two dialog helpers, static showAlertDialog shows its text as given, while
 * showErrorDialog substitutes generic texts for empty input.
 */
package com.jallazo.gardalandexpress.ui.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jallazo.gardalandexpress.R;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.profile.ui.DismissDialogListener;
import app.profile.ui.ForgotPasswordListener;
import app.profile.ui.LoginClickListener;
import app.profile.ui.OpenRegistrationListener;
import base.BaseActivity;

public class ProfileLoginActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Localized password-recovery dialog title and error text. Both are filled in onCreate and
     * stay empty until then.
     */
    public String forgotPasswordTitle = "";
    public String forgotPasswordError = "";
    /**
     * True only when the launching intent carries the boolean extra fromCommerce set to true.
     */
    public boolean fromCommerce = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);

        TextView lblTitle = findViewById(R.id.lblTitle);
        TextView lblSubtitle = findViewById(R.id.lblSubtitle);
        TextView lblNoAccount = findViewById(R.id.lblNoAccount);
        TextView btnRegister = findViewById(R.id.btnRegister);
        TextView lblEmail = findViewById(R.id.lblEmail);
        TextView lblPassword = findViewById(R.id.lblPassword);
        TextView txtEmail = findViewById(R.id.txtEmail);
        TextView lblForgotPassword = findViewById(R.id.lblForgotPassword);
        TextView btnLogin = findViewById(R.id.btnLogin);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        try {
            lblTitle.setText(localizedStrings.get("profile", "lblLoginTitle"));
        } catch (Exception ignored) {}
        try {
            lblSubtitle.setText(localizedStrings.get("profile", "lblLoginSubtitle"));
        } catch (Exception ignored) {}
        try {
            lblNoAccount.setText(localizedStrings.get("profile", "lblRegister"));
        } catch (Exception ignored) {}
        try {
            btnRegister.setText(localizedStrings.get("profile", "btnRegister"));
        } catch (Exception ignored) {}
        try {
            lblEmail.setText(localizedStrings.get("profile", "lblEmail"));
        } catch (Exception ignored) {}
        // The hint and both filters share one try block. If setting the hint fails, the email and
        // password fields are also left unfiltered.
        try {
            txtEmail.setHint(localizedStrings.get("profile", "lblEmailPlaceholder"));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = AppUtils.inputFilter;
            txtEmail.setFilters(filterArray);
            EditText txtPassword = findViewById(R.id.txtPassword);
            txtPassword.setFilters(filterArray);
        } catch (Exception ignored) {}
        try {
            lblPassword.setText(localizedStrings.get("profile", "lblPassword"));
        } catch (Exception ignored) {}
        try {
            lblForgotPassword.setText(localizedStrings.get("profile", "lblForgotPassword"));
        } catch (Exception ignored) {}
        try {
            btnLogin.setText(localizedStrings.get("profile", "btnLogin"));
        } catch (Exception ignored) {}
        // These two lookups are outside any try block, so an exception here stops onCreate before
        // the listeners, toolbar and fromCommerce flag are set.
        this.forgotPasswordTitle = localizedStrings.get("dialog", "lblTitleForgotPassword");
        this.forgotPasswordError = localizedStrings.get("dialog", "lblGenericErrorForgotPassword");

        // The same views are looked up again, this time typed as Button and EditText for the
        // listener constructors. The forgot-password label acts as the clickable control.
        Button btnLoginClick = findViewById(R.id.btnLogin);
        TextView btnRegisterClick = findViewById(R.id.btnRegister);
        EditText txtEmailClick = findViewById(R.id.txtEmail);
        EditText txtPasswordClick = findViewById(R.id.txtPassword);
        TextView btnForgotPasswordClick = findViewById(R.id.lblForgotPassword);
        btnLoginClick.setOnClickListener(new LoginClickListener(this, txtEmailClick, txtPasswordClick));
        btnRegisterClick.setOnClickListener(new OpenRegistrationListener(this));
        btnForgotPasswordClick.setOnClickListener(new ForgotPasswordListener(this));

        // use the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // getBooleanExtra returns false when the extra is absent. The try keeps a failing intent
        // read from ending onCreate.
        try {
            this.fromCommerce = getIntent().getBooleanExtra("fromCommerce", false);
        } catch (Exception ignored) {}
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts as Back. The item is then
        // still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so callers pass the activity explicitly. The title and message are shown exactly as
     * given, with no fallback to generic texts.
     */
    public static void showAlertDialog(ProfileLoginActivity context, String title, String message) {
        LocalizedStrings localizedStrings = new LocalizedStrings(context);
        String closeLabel = localizedStrings.get("dialog", "btnClose");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // A close button with a DismissDialogListener is added only when its localized label is
        // non-empty. Otherwise the dialog has no positive button.
        if (!"".equals(closeLabel))
            alertDialog.setPositiveButton(closeLabel, new DismissDialogListener());
        alertDialog.create().show();
    }

    /**
     * Instance counterpart of the fallback dialog. An empty title or message becomes the generic
     * localized text; for example, ("", "Wrong password") shows the generic error title over
     * "Wrong password". Both arguments must be non-null.
     */
    public final void showErrorDialog(String title, String message) {
        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        String titleGenericError = localizedStrings.get("dialog", "lblTitleGenericError");
        String genericError = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String cancelLabel = localizedStrings.get("dialog", "btnCancel");
        AppUtils.buildDialog(this, (title.equals("") ? titleGenericError : title), (message.equals("") ? genericError : message), "", cancelLabel).create().show();
    }
}
