/*
 * Handles the app settings reply on the splash screen and decides where startup goes next. It
 * reads an integer version from the first settings entry. Above 30 it clears the five cached
 * catalog versions and shows SplashInfoActivity with splash01 = 2. Otherwise it picks the stored
 * logged or temporary user and either asks SplashActivity to register or sends a token refresh,
 * whose reply RegistrationCallback handles with type 1. A network failure logs and shows
 * SplashInfoActivity with splash01 = 3.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;

import com.jallazo.gardalandexpress.adapters.FilterPredicate;
import com.jallazo.gardalandexpress.api.TokenService;
import com.jallazo.gardalandexpress.dto.appsetting.AppSettingValue;
import com.jallazo.gardalandexpress.dto.appsetting.AppSettings;
import com.jallazo.gardalandexpress.dto.appsetting.AppSettingsResponse;
import com.jallazo.gardalandexpress.dto.token.AuthTokens;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.SplashInfoActivity;

import java.util.Optional;

import app.helper.AppUtils;
import app.helper.PrefsStore;

import network.ServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AppVersionCallback implements Callback<AppSettingsResponse> {

    public final SplashActivity splashActivity ;

    public AppVersionCallback(final SplashActivity splashActivity) {
        this.splashActivity=splashActivity;
    }

    @Override
    public final void onResponse(Call<AppSettingsResponse> call, Response<AppSettingsResponse> response) {

        // Stays 0 on every failure path (unsuccessful HTTP, rejected body, no entries, no matching
        // value, non-numeric text), and 0 always takes the user branch below; for example an empty
        // value throws NumberFormatException and keeps 0.
        int appCurrentVersion = 0;
        if (response.raw().isSuccessful()) {
            AppSettingsResponse appSettingsResponse = response.body();
            if (appSettingsResponse.getSucceeded() && appSettingsResponse.getData() != null) {
                if (appSettingsResponse != null && appSettingsResponse.getData() != null && appSettingsResponse.getData().size() > 0) {
                    AppSettings appSettings = appSettingsResponse.getData().get(0);
                    if (appSettings != null){
                        if (appSettings != null && appSettings.getValues() != null && appSettings.getValues().size() > 0) {
                            // Only the first value accepted by FilterPredicate(10) is used; if
                            // none matches, value stays empty.
                            Optional<AppSettingValue> optional=appSettings.getValues().stream().filter(new FilterPredicate(10)).findFirst();
                            String value ="";
                            if(optional.isPresent()){
                                value=AppUtils.nullToEmpty(optional.get().getValue()).toLowerCase();
                            }
                            try{
                                appCurrentVersion = Integer.parseInt(value);
                            }catch(NumberFormatException e){}
                        }
                    }
                }
            }
        }

        // Strictly greater: a server value of 31 takes this branch, 30 does not.
        if (30 < appCurrentVersion) {

            final PrefsStore prefs = new PrefsStore(this.splashActivity);
            // These are the same VERSION_ keys CacheDataCallback writes after a catalog download,
            // so all five recorded catalog versions become "0".
            prefs.putString("VERSION_ATTRACTIONS","0");
            prefs.putString("VERSION_TRANSLATIONS","0");
            prefs.putString("VERSION_FASTTRACKS","0");
            prefs.putString("VERSION_BADGES","0");
            prefs.putString("VERSION_PRODUCTS","0");

            // Show info activity (newer app version available)
            final Intent notSignIn = new Intent(this.splashActivity, SplashInfoActivity.class);
            notSignIn.putExtra("splash01", 2);
            this.splashActivity.startActivity(notSignIn);

        } else {
            final PrefsStore prefs = new PrefsStore(this.splashActivity);
            // A logged-in user takes precedence; the temporary user is used only when none is
            // stored.
            User user = prefs.getUser("LOGGED_USER");
            if (user == null) {
                user = prefs.getUser("TEMPORARY_USER");
            }
            prefs.getString2("USER_FIREBASE_TOKEN");
            if (user == null) {
                this.splashActivity.registerUser();
            } else {
                try {
                    // A refresh needs email, password and refresh token all present; any missing
                    // one falls back to registration.
                    if (user.getEmail() != null && user.getPassword() != null && user.getJwtRefreshToken() != null) {
                        // refresh the stored tokens of the known user
                        AuthTokens authTokens = new AuthTokens();
                        authTokens.setToken(user.getJwtToken());
                        authTokens.setRefreshToken(user.getJwtRefreshToken());
                        // Type 1 routes the reply to RegistrationCallback's token branch, which
                        // opens TabBarActivity whether or not the refresh succeeds.
                        ServiceFactory.create(TokenService.class).refresh(authTokens).enqueue(new RegistrationCallback(this.splashActivity, user, 1));
                    } else {
                        this.splashActivity.registerUser();
                    }
                } catch (Exception e) {
                    // Any exception while reading the user or building the request also falls back
                    // to registration.
                    this.splashActivity.registerUser();
                }
            }

        }

    }

    @Override
    public final void onFailure(Call<AppSettingsResponse> call, Throwable th) {

        final String message = "onFailure: " + th;
        AppUtils.logError("checkAppVersion",message);
        // splash02 carries the request name rather than the error text, which goes only to the
        // log.
        final Intent intent = new Intent((Context)this.splashActivity, SplashInfoActivity.class);
        intent.putExtra("splash01", 3);
        intent.putExtra("splash02", "checkAppVersion");
        this.splashActivity.startActivity(intent);
    }
}
