/*
 * Builds the password-change screen. onCreate fills each label and the submit button from
 * LocalizedStrings under the "profile" group, applies AppUtils.inputFilter to the three password
 * fields, and gives those fields to a ChangePasswordClickListener on the submit button. The
 * toolbar becomes the action bar, and its up arrow is handled in onOptionsItemSelected. The static
 * showErrorDialog takes the activity explicitly and uses generic texts when its arguments are
 * empty.
 */
package com.jallazo.gardalandexpress.ui.profile;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jallazo.gardalandexpress.R;

import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import app.profile.ui.ChangePasswordClickListener;
import base.BaseActivity;

public class ProfileChangePasswordActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int requestCode = DEFAULT_VALUE;

    /**
     * Spinner from the layout. It is brought to the front at the end of onCreate so that views
     * drawn later do not cover it.
     */
    public ProgressBar progressBar;
    /**
     * Localized change-password dialog title. It is set in onCreate and stays empty until then.
     */
    public String title = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);

        progressBar = findViewById(R.id.progressBar);

        TextView lblTitle = findViewById(R.id.lblTitle);
        TextView lblSubtitle = findViewById(R.id.lblSubtitle);
        TextView lblCurrentPassword = findViewById(R.id.lblPassword);
        TextView lblNewPassword = findViewById(R.id.lblNewPassword);
        TextView lblConfirmPassword = findViewById(R.id.lblConfirmPassword);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        LocalizedStrings localizedStrings = new LocalizedStrings(this);
        // Each label has its own try block, so a missing view or a failing lookup skips only that
        // label and the rest of onCreate still runs.
        try {
            lblTitle.setText(localizedStrings.get("profile", "lblChangePasswordTitle"));
        } catch (Exception ignored) {}
        try {
            lblSubtitle.setText(localizedStrings.get("profile", "lblChangePasswordSubtitle"));
        } catch (Exception ignored) {}
        try {
            lblCurrentPassword.setText(localizedStrings.get("profile", "lblPassword"));
        } catch (Exception ignored) {}
        try {
            lblNewPassword.setText(localizedStrings.get("profile", "lblNewPassword"));
        } catch (Exception ignored) {}
        try {
            lblConfirmPassword.setText(localizedStrings.get("profile", "lblConfirmNewPassword"));
        } catch (Exception ignored) {}
        try {
            btnSubmit.setText(localizedStrings.get("profile", "btnChangePassword"));
        } catch (Exception ignored) {}

        try {
            EditText txtCurrentPassword = findViewById(R.id.txtPassword);
            EditText txtNewPassword = findViewById(R.id.txtNewPassword);
            EditText txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
            // One single-element array is shared by all three fields. setFilters replaces any
            // filters the layout defined, including a maxLength limit.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = AppUtils.inputFilter;
            txtCurrentPassword.setFilters(filterArray);
            txtNewPassword.setFilters(filterArray);
            txtConfirmPassword.setFilters(filterArray);
        } catch (Exception ignored) {}

        // Unlike the labels, this lookup is not guarded, so an exception here ends onCreate before
        // the listener and toolbar are set up.
        this.title = localizedStrings.get("dialog", "lblTitleChangePassword");

        Button btnChangePassword = findViewById(R.id.btnSubmit);
        EditText txtCurrentPassword = findViewById(R.id.txtPassword);
        EditText txtNewPassword = findViewById(R.id.txtNewPassword);
        EditText txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        // The fields are looked up again and resolve to the same views filtered above.
        btnChangePassword.setOnClickListener(new ChangePasswordClickListener(this, txtCurrentPassword, txtNewPassword, txtConfirmPassword));

        // use the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null. The built-in title is hidden and an up arrow is
        // shown only when it returns an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        progressBar.bringToFront();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow has the id android.R.id.home and acts as Back. The item is still passed to
        // the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty title or message is replaced by the generic localized text. For example, ("",
     * "Timeout") shows the generic error title over "Timeout". Both arguments must be non-null,
     * because equals is called on them.
     */
    public static void showErrorDialog(ProfileChangePasswordActivity context, String title, String message) {
        LocalizedStrings localizedStrings = new LocalizedStrings(context);
        String titleGenericError = localizedStrings.get("dialog", "lblTitleGenericError");
        String genericError = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String cancelLabel = localizedStrings.get("dialog", "btnCancel");
        AppUtils.buildDialog(context, (title.equals("") ? titleGenericError : title), (message.equals("") ? genericError : message), "", cancelLabel).create().show();
    }
}
