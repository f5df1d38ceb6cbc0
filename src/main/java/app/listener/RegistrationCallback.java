/*
 * Handles two replies that end the splash flow, chosen by type. Type 0 is a device registration.
 * It succeeds when the call and body report success, or when the collected errors come out as
 * exactly "ERRUSR001", and then opens TabBarActivity with the user; otherwise it logs and shows
 * SplashInfoActivity with splash01 = 3 and the message. Any other type is a token refresh. A
 * successful refresh stores the new tokens on the user and saves it, while a rejection or network
 * failure still opens TabBarActivity with the user as it was.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;

import com.jallazo.gardalandexpress.dto.token.TokenResponse;
import com.jallazo.gardalandexpress.dto.user.UserStringResponse;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.TabBarActivity;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.SplashInfoActivity;

import util.IdentityBuilder;

import app.helper.AppUtils;
import base.ErrorResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegistrationCallback implements Callback {
    /**
     * For refresh replies this instance is modified in place with the new tokens before being
     * saved.
     */
    public final User user ;
    public final int type;
    public final SplashActivity activity ;

    public RegistrationCallback(SplashActivity splashActivity, User user, int type) {
        this.type=type;
        this.activity = splashActivity;
        this.user = user;
    }


    @Override
    public final void onResponse(Call call,Response response) {
        switch (this.type){
            case 0:
                boolean registered = false;
                String message = "";

                // The body is read before the success check so its error list can be inspected
                // when registration is refused.
                Object userStringResponse = response.body();
                if (response.raw().isSuccessful() && ((UserStringResponse) userStringResponse).getSucceeded()) {
                    //OK
                    registered = true;
                }

                // When there is no body, message stays empty and SplashInfoActivity receives an
                // empty splash02.
                if (userStringResponse != null) {
                    if (!registered) {
                        ErrorResponse errorResponse = (UserStringResponse) userStringResponse;
                        String sError = "";
                        if (errorResponse.getErrors() != null) {
                            for (String error1 : errorResponse.getErrors()) {
                                // The errors are folded one at a time through
                                // IdentityBuilder.build, starting from an empty string, and only
                                // the final result is compared.
                                sError = IdentityBuilder.build(sError, error1);
                            }
                        }
                        // ERRUSR001 is accepted as a successful registration
                        if (sError.equals("ERRUSR001")) {
                            registered = true;
                        } else {
                            // For example, a final error string of ERRUSR002 gives a message
                            // ending in "Error code: ERRUSR002".
                            message = "Error during  device registration. Error code: ".concat(sError);
                        }
                    }
                }


                if (registered) {
                    // Go to main activity (User signed up correctly)
                    TabBarActivity.openWithUser(this.activity, this.user);

                } else {
                    AppUtils.logError("doRegistration",message);
                    final Intent notSignIn = new Intent((Context) this.activity, SplashInfoActivity.class);
                    notSignIn.putExtra("splash01", 3);
                    notSignIn.putExtra("splash02", message);
                    this.activity.startActivity(notSignIn);
                }
                break;
            default:
                boolean b = false;
                TokenResponse responseBody = null;
                if (response.raw().isSuccessful()) {
                    responseBody = (TokenResponse) response.body();
                    if (responseBody.getSucceeded() && responseBody.getData() != null) {
                        // OK
                        b = true;
                    }
                }
                // On success the new tokens replace those on this same User and are saved before
                // TabBarActivity opens.
                if(b) {
                    // save new tokens on preferences
                    this.user.setJwtToken(responseBody.getData().getToken());
                    this.user.setJwtRefreshToken(responseBody.getData().getRefreshToken());
                    AppUtils.saveUser(this.activity,this.user);

                    // start main activity
                    TabBarActivity.open(this.activity);
                }else{
                    // A refused refresh still enters the app, with the user and tokens left as
                    // stored.
                    TabBarActivity.openWithUser(this.activity, this.user);
                }
                break;
        }

    }

    @Override
    public final void onFailure(Call call,Throwable th) {
        switch (this.type){
            case 0:
                // A network failure during registration ends the same way as a refused one, with
                // the throwable's text as the message.
                final String message = "onFailure: " + th;
                AppUtils.logError("doRegistration",message);
                final Intent intent = new Intent((Context) this.activity, SplashInfoActivity.class);
                intent.putExtra("splash01", 3);
                intent.putExtra("splash02", message);
                this.activity.startActivity(intent);
                break;
            default:
                // if server is out of service or I have not Internet access goes
                AppUtils.logWarning("checkIfCurrentUserTokenIsValid", "not valid token");
                TabBarActivity.openWithUser(this.activity, this.user);
                break;
        }
    }
}
