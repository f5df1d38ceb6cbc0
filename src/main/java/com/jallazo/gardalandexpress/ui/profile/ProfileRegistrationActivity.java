/*
 * Builds the sign-up screen. onCreate localizes labels and hints, and filters the two email
 * fields. It passes the four entry fields and both checkboxes to a RegistrationSubmitListener on
 * the sign-up button. The privacy and terms checkboxes get empty text, and separate labels carry
 * the wording run through AppUtils.toHtml, each with its own URL listener. Both boxes start
 * unchecked and the button starts disabled until onCheckboxClicked enables it. The login link, up
 * arrow and fromCommerce intent flag work as on the login screen.
 */
package com.jallazo.gardalandexpress.ui.profile;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jallazo.gardalandexpress.R;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.profile.ui.OpenFirstUrlListener;
import app.profile.ui.OpenLoginListener;
import app.profile.ui.OpenSecondUrlListener;
import app.profile.ui.RegistrationSubmitListener;
import base.BaseActivity;

public class ProfileRegistrationActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Spinner from the layout. It is brought to the front near the end of onCreate so later views
     * do not hide it.
     */
    public ProgressBar progressBar;
    /**
     * Localized privacy title and text from the "privacy" group. They stay empty until onCreate
     * fills them.
     */
    public String privacyTitle = "";
    public String privacyText = "";
    /**
     * True only when the launching intent carries the boolean extra fromCommerce set to true.
     */
    public boolean fromCommerce = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_registration);

        progressBar = findViewById(R.id.progressBar);

        // Only the two email fields get this filter. The password fields keep whatever filters the
        // layout defines.
        InputFilter inputFilter = app.helper.AppUtils.inputFilter;

        TextView lblTitle = findViewById(R.id.lblTitle);
        TextView lblSubtitle = findViewById(R.id.lblSubtitle);
        TextView lblAlreadyRegistered = findViewById(R.id.lblAlreadyRegistered);
        TextView btnLogin = findViewById(R.id.lblLogin);
        TextView lblEmailConfirm = findViewById(R.id.lblEmailConfirm);
        TextView lblEmail = findViewById(R.id.lblEmail);
        TextView txtEmail = findViewById(R.id.txtEmail);
        TextView txtEmailConfirm = findViewById(R.id.txtEmailConfirm);
        TextView lblPassword = findViewById(R.id.lblPassword);
        TextView lblConfirm = findViewById(R.id.lblConfirmPassword);
        TextView chkPrivacy = findViewById(R.id.chkPrivacy);
        TextView lblPrivacy = findViewById(R.id.lblPrivacy);
        TextView chkTermsAndConditions = findViewById(R.id.chkTermsAndConditions);
        TextView lblTermsAndConditions = findViewById(R.id.lblTermsAndConditions);
        TextView btnSignup = findViewById(R.id.btnSignup);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        // Each text is set in its own try block, so one missing view or failing lookup does not
        // stop the others.
        try {
            lblTitle.setText(localizedStrings.get("profile", "lblSignupTitle"));
        } catch (Exception ignored) {}
        try {
            lblSubtitle.setText(localizedStrings.get("profile", "lblSignupSubtitle"));
        } catch (Exception ignored) {}
        try {
            lblAlreadyRegistered.setText(localizedStrings.get("profile", "lblAlreadyRegistered"));
        } catch (Exception ignored) {}
        try {
            btnLogin.setText(localizedStrings.get("profile", "lblAlreadyRegistered2"));
        } catch (Exception ignored) {}
        try {
            lblEmail.setText(localizedStrings.get("profile", "lblEmail"));
        } catch (Exception ignored) {}
        try {
            lblEmailConfirm.setText(localizedStrings.get("profile", "lblEmailConfirm"));
        } catch (Exception ignored) {}
        try {
            txtEmail.setHint(localizedStrings.get("profile", "lblEmailPlaceholder"));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = inputFilter;
            txtEmail.setFilters(filterArray);
        } catch (Exception ignored) {}
        try {
            txtEmailConfirm.setHint(localizedStrings.get("profile", "lblEmailPlaceholder"));
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = inputFilter;
            txtEmailConfirm.setFilters(filterArray);
        } catch (Exception ignored) {}
        try {
            lblPassword.setText(localizedStrings.get("profile", "lblPassword"));
        } catch (Exception ignored) {}
        try {
            lblConfirm.setText(localizedStrings.get("profile", "lblConfirm"));
        } catch (Exception ignored) {}
        try {
            // The checkboxes show no text of their own. Their wording is in the neighbouring
            // labels set just below from AppUtils.toHtml output, and those labels have their own
            // click listeners.
            chkPrivacy.setText("");
        } catch (Exception ignored) {}
        try {
            lblPrivacy.setText(AppUtils.toHtml(localizedStrings.get("profile", "lblPrivacy1")));
        } catch (Exception ignored) {}
        try {
            chkTermsAndConditions.setText("");
        } catch (Exception ignored) {}
        try {
            lblTermsAndConditions.setText(AppUtils.toHtml(localizedStrings.get("profile", "lblPrivacy2")));
        } catch (Exception ignored) {}
        try {
            btnSignup.setText(localizedStrings.get("profile", "btnSignup"));
        } catch (Exception ignored) {}

        // These lookups are not guarded, so an exception here ends onCreate before the checkboxes,
        // listeners and toolbar are set.
        this.privacyTitle = localizedStrings.get("privacy", "lblPrivacyStartUp4");
        this.privacyText = localizedStrings.get("privacy", "lblPrivacyStartUp2");

        CheckBox chkPrivacyClick = findViewById(R.id.chkPrivacy);
        CheckBox chkTermsAndConditionsClick = findViewById(R.id.chkTermsAndConditions);
        Button btnSubmitClick = findViewById(R.id.btnSignup);
        // Starting state: both boxes unchecked, and the sign-up button disabled and dimmed to
        // alpha 0.5. Only onCheckboxClicked enables the button again.
        try {
            chkPrivacyClick.setChecked(false);
        } catch (Exception ignored) {}
        try {
            chkTermsAndConditionsClick.setChecked(false);
        } catch (Exception ignored) {}
        try {
            btnSubmitClick.setEnabled(false);
            btnSubmitClick.setAlpha(0.5f);
        } catch (Exception ignored) {}

        Button btnRegisterClick = findViewById(R.id.btnSignup);
        TextView btnLoginClick = findViewById(R.id.lblLogin);
        EditText txtEmailClick = findViewById(R.id.txtEmail);
        EditText txtEmailConfirmClick = findViewById(R.id.txtEmailConfirm);
        EditText txtPasswordClick = findViewById(R.id.txtPassword);
        EditText txtPasswordConfirmClick = findViewById(R.id.txtConfirmPassword);
        CheckBox chkPrivacyValue = findViewById(R.id.chkPrivacy);
        TextView lblPrivacyClick = findViewById(R.id.lblPrivacy);
        CheckBox chkTermsAndConditionsValue = findViewById(R.id.chkTermsAndConditions);
        TextView lblTermsAndConditionsClick = findViewById(R.id.lblTermsAndConditions);
        // The submit listener receives both email fields, both password fields and both
        // checkboxes, and reads their values itself.
        btnRegisterClick.setOnClickListener(new RegistrationSubmitListener(this, txtEmailClick, txtEmailConfirmClick, txtPasswordClick, txtPasswordConfirmClick, chkPrivacyValue, chkTermsAndConditionsValue));
        // The privacy label is wired to OpenSecondUrlListener and the terms label to
        // OpenFirstUrlListener.
        lblPrivacyClick.setOnClickListener(new OpenSecondUrlListener(this));
        lblTermsAndConditionsClick.setOnClickListener(new OpenFirstUrlListener(this));
        btnLoginClick.setOnClickListener(new OpenLoginListener(this));

        // use the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title is hidden and the up arrow shown only
        // when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressBar.bringToFront();

        // getBooleanExtra returns false when the extra is absent. The try keeps a failing intent
        // read from ending onCreate.
        try {
            this.fromCommerce = getIntent().getBooleanExtra("fromCommerce", false);
        } catch (Exception ignored) {}
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and acts as Back. The item is still passed to
        // the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes no title and always uses the generic error title. An empty message falls back to the
     * generic text, and message must be non-null, because equals is called on it.
     */
    public static void showErrorDialog(ProfileRegistrationActivity context, String message) {
        LocalizedStrings localizedStrings = new LocalizedStrings(context);
        String titleGenericError = localizedStrings.get("dialog", "lblTitleGenericError");
        String genericError = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String cancelLabel = localizedStrings.get("dialog", "btnCancel");
        AppUtils.buildDialog(context, titleGenericError, (message.equals("") ? genericError : message), "", cancelLabel).create().show();
    }

    /**
     * view must be a CheckBox or the cast throws. The button follows only the box just clicked.
     * For example, checking privacy while terms stays unchecked sets enabled with alpha 1, and
     * unchecking either box disables it at alpha 0.5. A missing button is swallowed by the try.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        Button btnSubmitClick = findViewById(R.id.btnSignup);
        try {
            btnSubmitClick.setEnabled(checked);
            if (checked)
                btnSubmitClick.setAlpha(1f);
            else
                btnSubmitClick.setAlpha(0.5f);
        } catch (Exception ignored) {}
    }
}
