/*
 * Builds the profile tab. It inflates the layout, sets its labels from LocalizedStrings, switches
 * the login and logout controls according to AppState's user, shows the current language and app
 * version, and hands this fragment to a click listener for each button. Localized titles, messages
 * and links are cached in public fields during onCreateView, so they outlive that call.
 * onActivityResult takes a ZXing scan result, pairs the scanned origin user with the user in the
 * stored JWT and enqueues a media-code transfer. The static showErrorDialog falls back to generic
 * localized text whenever the title or message is empty.
 */
package app.profile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.auth0.android.jwt.JWT;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.dto.subscription.MediaCodeTransferRequest;
import com.jallazo.gardalandexpress.models.User;

import java.util.ArrayList;

import app.booking.listeners.ActivityCallback;
import app.helper.AppUtils;
import app.helper.LocalizedStrings;
import network.ServiceFactory;
import app.state.AppState;

public class ProfileFragment extends Fragment {

    public IntentIntegrator integrator;
    /**
     * Empty until onCreateView fills it from the profile strings.
     */
    public String cameraMessage = "";

    /**
     * Dialog texts for onActivityResult: transferError is shown when the scanned content is not a
     * ticket QR code, and transferError2 when no media codes can be taken from it.
     */
    public String transferTitle = "";
    public String transferError = "";
    public String transferError2 = "";

    /**
     * Language picker labels from the dialog section, set once in onCreateView.
     */
    public String changeLanguageTitle = "";
    public String italianLabel = "";
    public String englishLabel = "";
    public String germanLabel = "";

    public String privacyStartup4 = "";
    public String privacyStartup2 = "";

    /**
     * Resort app link texts from the ticket section, set in onCreateView.
     */
    public String androidResortUrl = "";
    public String deepResortLink = "";

    /**
     * Held as a field so Picasso can load into it and the click listener can be attached to it.
     */
    public ImageButton resortImageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_profile, container, false);

        TextView mTitle = root.findViewById(R.id.accountTitle);
        TextView mTitleSubtitle = root.findViewById(R.id.accountSubtitle);
        Button mTitleLogin = root.findViewById(R.id.accountLogin);
        Button mTitleLogout = root.findViewById(R.id.accountLogout);
        TextView mChange = root.findViewById(R.id.changeTitle);
        TextView mLanguage = root.findViewById(R.id.languageTitle);
        TextView mTransfer = root.findViewById(R.id.transferTitle);
        TextView mTransferSubtitle = root.findViewById(R.id.transferSubtitle);
        Button mTransferButton = root.findViewById(R.id.accountOpenTransfer);
        Button mCameraButton = root.findViewById(R.id.accountScanQRCode);
        Button mPrivacyButton = root.findViewById(R.id.accountOpenQPrivacy);
        Button mConditionsButton = root.findViewById(R.id.accountOpenVConditions);

        LocalizedStrings localizedStrings = new LocalizedStrings(getContext());

        // Each label is set in its own try block, so a missing view or string affects only that
        // label and the rest still get their text.
        try {mTitle.setText(localizedStrings.get("profile", "lblTitle"));}
        catch(Exception e) {}

        try {mTitleSubtitle.setText(localizedStrings.get("profile", "lblSubtitle"));}
        catch(Exception e) {}

        try {mTitleLogin.setText(localizedStrings.get("profile", "btnLogin"));}
        catch(Exception e) {}

        try {mTitleLogout.setText(localizedStrings.get("profile", "btnLogout"));}
        catch(Exception e) {}

        try {mChange.setText(localizedStrings.get("profile", "lblChange"));}
        catch(Exception e) {}

        try {mLanguage.setText(localizedStrings.get("profile", "lblLanguage"));}
        catch(Exception e) {}

        try {mTransfer.setText(localizedStrings.get("profile", "lblTransfer"));}
        catch(Exception e) {}

        try {mTransferSubtitle.setText(localizedStrings.get("profile", "lblTransferSubtitle"));}
        catch(Exception e) {}

        try {mTransferButton.setText(localizedStrings.get("profile", "btnTransfer"));}
        catch(Exception e) {}

        try {mCameraButton.setText(localizedStrings.get("profile", "btnLoadQrCode"));}
        catch(Exception e) {}

        try {mPrivacyButton.setText(localizedStrings.get("profile", "btnPrivacy"));}
        catch(Exception e) {}

        try {mConditionsButton.setText(localizedStrings.get("profile", "btnConditions"));}
        catch(Exception e) {}

        // Unlike the labels above, these values go into fields rather than onto views, so they
        // stay available after onCreateView returns.
        cameraMessage = localizedStrings.get("profile", "lblCameraMessage");

        transferTitle = localizedStrings.get("dialog", "lblTitleTransfer");

        transferError = localizedStrings.get("dialog", "lblErrorTransfer");
        transferError2 = localizedStrings.get("dialog", "lblErrorTransfer2");

        changeLanguageTitle = localizedStrings.get("dialog", "lblTitleChangeLanguage");
        italianLabel = localizedStrings.get("dialog", "lblLanguageIT");
        englishLabel = localizedStrings.get("dialog", "lblLanguageEN");
        germanLabel = localizedStrings.get("dialog", "lblLanguageDE");

        androidResortUrl = localizedStrings.get("ticket", "urlAndroidResortApp");
        deepResortLink = localizedStrings.get("ticket", "deepResortAndr");

        privacyStartup4 = localizedStrings.get("privacy", "lblPrivacyStartUp4");
        privacyStartup2 = localizedStrings.get("privacy", "lblPrivacyStartUp2");

        resortImageButton = (ImageButton)root.findViewById(R.id.resortImageButton);

        try {
            // An empty linkResort hides the button. Any other value is loaded by Picasso as the
            // image source, and clicks go to OpenWebsiteClickListener. Any exception here is
            // swallowed, which leaves the button as inflated.
            String resortImage = localizedStrings.get("profile", "linkResort");
            if(!resortImage.equals("")) {
                Picasso.get().load(resortImage).into(resortImageButton);
                resortImageButton.setOnClickListener(new OpenWebsiteClickListener(this));
            }
            else
                resortImageButton.setVisibility(View.GONE);
        }
        catch(Exception e) {e.getMessage();}

        // Several of these use the same ids as above (accountSubtitle, accountLogin,
        // accountLogout, languageTitle), so they return views that were already given text.
        TextView mAccountName = root.findViewById(R.id.accountName);
        TextView mAccountHintLogin = root.findViewById(R.id.accountSubtitle);
        Button mAccountLogin = root.findViewById(R.id.accountLogin);
        Button mAccountLogoff = root.findViewById(R.id.accountLogout);
        TextView mCodeName = root.findViewById(R.id.languageTitle);
        ImageView mCodeFlag = root.findViewById(R.id.languageFlag);
        RelativeLayout mContainerLogoff = root.findViewById(R.id.containerLogoff);

        boolean isLogin = false;
        String accountName = "";

        // A null user counts as logged out, with an empty account name.
        User user = AppState.INSTANCE.user;
        if(user != null) {
            isLogin = user.isLoggedUser();
            accountName = user.getEmail();
        }




        // Logged in: show the email as the account name, show the logout button and its container,
        // and hide the login button and its hint.
        if(isLogin) { /* Utente loggato */

            try {mAccountName.setText(accountName);}
            catch(Exception e) {}

            try {mAccountLogin.setVisibility(View.GONE);}
            catch(Exception e) {}

            try {mAccountHintLogin.setVisibility(View.GONE);}
            catch(Exception e) {}

            try {mAccountLogoff.setVisibility(View.VISIBLE);}
            catch(Exception e) {}

            try {mContainerLogoff.setVisibility(View.VISIBLE);}
            catch(Exception e) {}
        }
        else { /* Utente NON loggato */

            // Logged out is the mirror case: hide the name and the logout controls, and show the
            // hint and the login button.
            try {mAccountName.setVisibility(View.GONE);}
            catch(Exception e) {}

            try {mAccountHintLogin.setVisibility(View.VISIBLE);}
            catch(Exception e) {}

            try {mAccountLogin.setVisibility(View.VISIBLE);}
            catch(Exception e) {}

            try {mAccountLogoff.setVisibility(View.GONE);}
            catch(Exception e) {}

            try {mContainerLogoff.setVisibility(View.GONE);}
            catch(Exception e) {}
        }

        LocalizedStrings strings = new LocalizedStrings(getContext());
        String currentCode = "";

        // The language line starts from languageTitle's current text, which was set to lblLanguage
        // above, and the language name is appended to it. For example, "Language: " plus lblEN
        // gives "Language: English".
        try {currentCode = mCodeName.getText().toString();} catch(Exception e) {}

        String locale = AppState.INSTANCE.locale;
        int languageFlag = 0;

        // Only the exact strings "it-IT" and "de-DE" get Italian or German; any other locale, such
        // as "it" or "en-US", gets the English text and flag. A null locale throws at the switch,
        // because no try block surrounds it.
        switch(locale) {
            case "it-IT":
            {
                currentCode = currentCode + strings.get("profile", "lblIT");
                languageFlag = R.drawable.img_language14;
                break;
            }
            case "de-DE":
            {
                currentCode = currentCode + strings.get("profile", "lblDE");
                languageFlag = R.drawable.img_language15;
                break;
            }
            default:
            {
                currentCode = currentCode + strings.get("profile", "lblEN");
                languageFlag = R.drawable.img_language13;
                break;
            }
        }

        // The text is replaced only when something was produced, so an empty label plus an empty
        // name leaves the view's text as it was.
        if(!currentCode.isEmpty()) {
            try {mCodeName.setText(currentCode);} catch(Exception e) {}
        }

        if(languageFlag > 0) {
            try {mCodeFlag.setImageResource(languageFlag);} catch(Exception e) {}
        }

        TextView mVersionNumber = root.findViewById(R.id.accountAppVersion);
        // The running app version comes from AppUtils; the next two labels get a fixed string and
        // an empty string.
        try {mVersionNumber.setText(AppUtils.getAppVersion(this.getContext()));}
        catch(Exception e) {}

        TextView mVersionSaved = root.findViewById(R.id.accountAppSaved);
        try {mVersionSaved.setText("v. 0.2025.08.06");}
        catch(Exception e) {}

        TextView mVersionAvailable = root.findViewById(R.id.accountAppAvailable);
        try {mVersionAvailable.setText("");}
        catch(Exception e) {}


        // Unlike the text setup, listener wiring has no try blocks, so every one of these ids must
        // exist in fragment_profile or onCreateView throws.
        Button mLoginButon = root.findViewById(R.id.accountLogin);
        Button mLogoffButton = root.findViewById(R.id.accountLogout);
        Button mTransferButton2 = root.findViewById(R.id.accountOpenTransfer);
        Button mCameraButton2 = root.findViewById(R.id.accountScanQRCode);
        RelativeLayout mContainerLogoff2 = root.findViewById(R.id.containerLogoff);
        RelativeLayout mContainerLanguage = root.findViewById(R.id.containerLanguage);
        Button mPrivacyQButton = root.findViewById(R.id.accountOpenQPrivacy);
        Button mConditionsVButton = root.findViewById(R.id.accountOpenVConditions);

        mLoginButon.setOnClickListener(new OpenLoginClickListener(this));
        mLogoffButton.setOnClickListener(new LogoffClickListener(this));
        mTransferButton2.setOnClickListener(new OpenTransferClickListener(this));
        mCameraButton2.setOnClickListener(new ScanQrClickListener(this));
        mPrivacyQButton.setOnClickListener(new OpenSecondLinkClickListener(this));
        mConditionsVButton.setOnClickListener(new OpenFirstLinkClickListener(this));

        // The logoff container is GONE when logged out, so OpenChangePasswordClickListener only
        // receives taps from a logged-in user.
        mContainerLogoff2.setOnClickListener(new OpenChangePasswordClickListener(this));

        mContainerLanguage.setOnClickListener(new LanguagePickerClickListener(this));

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not the scanner's own request
        // code, and those are passed on to the superclass below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {

            // A scan result with null contents, such as a cancelled scan, is ignored with no
            // dialog.
            if(result.getContents() != null) {

                String response = result.getContents().toString();
                String userId = "";

                try {
                    // The destination user id comes from a claim in the stored JWT. Any exception
                    // while parsing leaves userId as the same empty literal, and the check below
                    // then shows the generic error dialog.
                    JWT jwt = new JWT(AppState.INSTANCE.getJwtToken());
                    userId = jwt.getClaim("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier").asString();
                }
                catch(Exception e) {}

                if(userId != "") { /* Token JWT ok */
                    if(AppUtils.isTicketQrCode(response)) { /* Barcode ok */

                        // Everything after the first 21 characters is treated as the payload, and
                        // its first "|"-separated field is the origin user id. For example, the
                        // payload "u42|A1$x" gives the origin "u42".
                        String codesPart = response.substring(21).trim();
                        String[] codes = codesPart.split("\\|");
                        String userId2 = "";

                        if(codes.length > 0) {
                            userId2 = codes[0];
                        }

                        ArrayList<String> codes1 = AppUtils.parseMediaCodes(codesPart);
                        if(codes1.size() > 0) {

                            ArrayList<String> codes2 = new ArrayList<>();

                            // Each parsed code keeps only the text before its first "$". For
                            // example, "A1$x" gives "A1", while a code made only of "$" characters
                            // splits into an empty array and is skipped.
                            for(String curCode : codes1) {
                                String[] curComponents = curCode.split("\\$");
                                if(curComponents.length > 0) {
                                    codes2.add(curComponents[0]);
                                }
                            }

                            if(codes2.size() > 0) {

                                // The request moves the collected codes from the user id read from
                                // the QR to the user id from the JWT. The response goes to
                                // ActivityCallback with this fragment and the code 4.
                                MediaCodeTransferRequest request = new MediaCodeTransferRequest();
                                request.setUserIdOrigin(userId2);
                                request.setUserIdDestination(userId);
                                request.setMediaCodes(codes2);

                                ServiceFactory.create(SubscriptionService.class).transferMedia(request).enqueue(new ActivityCallback(this, 4));
                            }
                            else {
                                // The two empty-code cases both show transferError2, while a
                                // non-ticket scan shows transferError.
                                ProfileFragment.showErrorDialog(getContext(), transferTitle, transferError2);
                            }
                        }
                        else {
                            ProfileFragment.showErrorDialog(getContext(), transferTitle, transferError2);
                        }
                    }
                    else { /* Barcode errato */
                        ProfileFragment.showErrorDialog(getContext(), transferTitle, transferError);
                    }
                }
                else { /* Errore token JWT */
                    // Empty title and message make showErrorDialog use its generic localized
                    // defaults.
                    showErrorDialog(getContext(), "", "");
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Builds a one-button dialog from AppUtils.buildDialog, with an empty positive label and the
     * localized cancel label. An empty title or message selects the generic text: for example,
     * ("", "x") shows lblTitleGenericError with the message "x". Both arguments must be non-null,
     * because equals is called on them.
     */
    public static void showErrorDialog(Context context, String errorTitle, String errorMessage) {

        LocalizedStrings localizedStrings = new LocalizedStrings(context);

        String title = localizedStrings.get("dialog", "lblTitleGenericError");
        String message = localizedStrings.get("dialog", "lblGenericErrorAddTicket");
        String buttonCancel = localizedStrings.get("dialog", "btnCancel");

        if(!errorTitle.equals("")) {title = errorTitle;}
        if(!errorMessage.equals("")) {message = errorMessage;}

        AlertDialog.Builder alert = AppUtils.buildDialog(context, title, message, "", buttonCancel);

        AlertDialog dialog = alert.create();
        dialog.show();
    }


}
