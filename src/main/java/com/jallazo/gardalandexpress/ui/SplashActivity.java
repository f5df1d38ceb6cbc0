/*
 * Startup screen that decides where the app goes first. onCreate settles the interface language
 * and stores it in shared preferences and AppState, then stops at SplashInfoActivity when
 * AppUtils.networkType reports no usable network, or at PrivacyActivity when no privacy acceptance
 * is stored. Otherwise it requests the Firebase messaging token, records any deep-link attraction
 * id, media code and notification payload, and hands control to AppVersionCallback through the
 * app-settings request. registerUser builds an account derived from ANDROID_ID and sends it for
 * registration, and RegistrationCallback handles the answer.
 */
package com.jallazo.gardalandexpress.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessaging;
import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.api.AppSettingService;
import com.jallazo.gardalandexpress.api.UserService;
import com.jallazo.gardalandexpress.dto.user.UserRegistration;
import com.jallazo.gardalandexpress.fcm.MyFirebaseMessagingService;
import com.jallazo.gardalandexpress.models.User;

import java.util.Locale;

import base.BaseActivity;
import app.helper.AppUtils;
import app.helper.BookingHelper;
import app.listener.AppVersionCallback;
import app.listener.PrivacyDataCallback;
import app.listener.RegistrationCallback;
import network.ServiceFactory;
import app.state.AppState;
import util.IdentityBuilder;

public class SplashActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set Current Locale
        Context applicationContext = getApplicationContext();
        // A language stored on an earlier start is reused as it is; only an empty stored value
        // triggers the detection below.
        String currentLocale = applicationContext.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
                .getString("CURRENT_LANGUAGE", "");
        if (currentLocale == null || currentLocale.length() <= 0) currentLocale = "";

        // The device language code plus a dash is matched against the three supported tags.
        // Example: "it" gives "it-", which prefixes "it-IT", so that stays; "de" first clears
        // language, then matches "de-DE"; "fr" matches none and ends as "en-US".
        if (currentLocale.equals("")) {
            String language = "it-IT";
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage().toLowerCase()+"-";
            if (!language.startsWith(lang)) language = "";
            if ("en-US".startsWith(lang)) language = "en-US";
            if ("de-DE".startsWith(lang)) language = "de-DE";
            if (language.equals("")) language = "en-US";
            currentLocale = language;
        }

        // The result is written back every time, so a detected language becomes the stored choice
        // for later starts; commit writes synchronously.
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
        editor.putString("CURRENT_LANGUAGE", currentLocale);
        editor.commit();

        AppState.INSTANCE.locale = currentLocale;

        // An empty result or one ending in ERROR counts as no network; case 1 of
        // SplashInfoActivity shows the network text, and the rest of onCreate is skipped.
        String startupToken = AppUtils.networkType(getApplicationContext());
        if (startupToken.isEmpty() || startupToken.endsWith("ERROR")) {

            Intent intent = new Intent(SplashActivity.this, SplashInfoActivity.class);
            intent.putExtra("splash01", 1);
            startActivity(intent);

        } else {

            // Privacy
            String privacyData = applicationContext.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
                    .getString("PRIVACY_ACCEPTED", "");
            if (privacyData == null || privacyData.length() <= 0) privacyData = "";
            // Without a stored acceptance the privacy screen opens, and the token, deep-link and
            // settings steps are all skipped for this start.
            if (privacyData.equals("")) {
                startActivity(new Intent(SplashActivity.this, PrivacyActivity.class));
            } else {

                // Firebase token
                try {
                    // The token arrives later in PrivacyDataCallback; an exception thrown here is
                    // only logged, so startup goes on without it.
                    FirebaseMessaging.getInstance()
                            .getToken()
                            .addOnCompleteListener(new PrivacyDataCallback(this));
                } catch (Exception x) {
                    AppUtils.logError("FirebaseMessaging", x.getMessage());
                }

                // TOKEN
                String token = AppUtils.networkType(getApplicationContext());
                if (token.isEmpty() || token.endsWith("ERROR")) {

                    Intent intent = new Intent(SplashActivity.this, SplashInfoActivity.class);
                    intent.putExtra("splash01", 1);
                    startActivity(intent);

                } else {

                    // Parameters
                    AppState.INSTANCE.sessionId = "";
                    AppState.INSTANCE.languageCode = "";

                    Uri data = getIntent().getData();
                    if (data != null) {
                        try {
                            if (data.getPath() != null) {
                                // The last path segment is kept as attractionId. Example:
                                // "/rides/42" splits into "", "rides", "42" and stores "42". A
                                // path of only slashes splits into an empty array, the index
                                // throws, and the empty catch leaves the stored value untouched.
                                String[] pathParts = data.getPath().split("/");
                                String attractionId = pathParts[pathParts.length - 1];

                                SharedPreferences.Editor attractionEditor = getApplicationContext()
                                        .getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
                                attractionEditor.putString("attractionId", attractionId);
                                attractionEditor.commit();
                            }
                        } catch (Exception x) { }
                        // The code query parameter is stored only when non-empty, so a link
                        // without it keeps any earlier mediaCode.
                        String mediaCode = AppUtils.nullToEmpty(data.getQueryParameter("code"));
                        if (!mediaCode.isEmpty()) {
                            SharedPreferences.Editor mediaEditor = getApplicationContext()
                                    .getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).edit();
                            mediaEditor.putString("mediaCode", mediaCode);
                            mediaEditor.commit();
                        }
                    }


                    // Notification
                    Bundle extras = getIntent().getExtras();
                    // Type "0" also copies bookingId into languageCode, "1" and "2" set only
                    // sessionId, and any other or missing type leaves both empty.
                    if (extras != null) {
                        String type = AppUtils.nullToEmpty(extras.getString("type"));
                        String bookingId = AppUtils.nullToEmpty(extras.getString("bookingId"));
                        if (type.equals("0")) {
                            AppState.INSTANCE.sessionId = "0";
                            AppState.INSTANCE.languageCode = bookingId;
                        }
                        if (type.equals("1")) {
                            AppState.INSTANCE.sessionId = "1";
                        }
                        if (type.equals("2")) {
                            AppState.INSTANCE.sessionId = "2";
                        }
                        AppUtils.logDebug("FIREBASE", getIntent().getExtras().toString());
                    }

                    // Retrofit
                    ServiceFactory.create(AppSettingService.class).getAppSettings().enqueue(new AppVersionCallback(this));

                }
            }
        }
    }

    public final void registerUser() {

        String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userEmail = IdentityBuilder.build(androidId, "@themepark.example");
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The hash of ANDROID_ID is cut to at most 16 characters; a shorter one is used whole. The
        // fixed prefix adds an upper-case letter, a lower-case letter, a digit and a symbol, so a
        // 16-character hash gives a 20-character password.
        String userId = AppUtils.hash(androidId);
        if (userId.length() > 16) {
            userId = userId.substring(0, 16);
        }
        String password = "Ab1#" + userId;

        // The request copies the User built by BookingHelper, repeats the password as
        // confirmation, and asks for an activated account with a confirmed email and no
        // newsletter.
        User user = BookingHelper.createUser(userEmail, password, false);
        UserRegistration request = new UserRegistration();
        request.setFirstName(user.getFirstName());
        request.setLastName(user.getLastName());
        request.setEmail(user.getEmail());
        request.setUserName(user.getUserName());
        request.setPassword(user.getPassword());
        request.setConfirmPassword(user.getPassword());
        request.acceptPrivacy();
        request.disableNewsletter();
        request.setLang(AppState.INSTANCE.locale);
        request.setActivateUser();
        request.setAutoConfirmEmail();
        // The check value is a hash of the email joined with a pipe to a fixed suffix.
        request.setCheck(AppUtils.hash(user.getEmail() + "|CHECK_SALT_PLACEHOLDER"));

        String firebaseToken = "";
        // The Firebase token stored in preferences is sent if present; a missing or empty value
        // sends an empty string.
        String token = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("USER_FIREBASE_TOKEN", "");
        if (token != null && token.length() > 0) {
            firebaseToken = token;
        }
        request.setFirebaseToken(firebaseToken);

        String tokenCheck = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("USER_FIREBASE_TOKEN", "");
        if (tokenCheck != null) tokenCheck.length();

        int type = MyFirebaseMessagingService.DEFAULT_TYPE;

        String tokenLog = getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE).getString("USER_FIREBASE_TOKEN", "");
        if (tokenLog != null) tokenLog.length();

        // RegistrationCallback receives this activity and the same User, so it handles the answer
        // against the credentials generated here.
        ServiceFactory.create(UserService.class).registration(request).enqueue(new RegistrationCallback(this, user, 0));
    }


}
