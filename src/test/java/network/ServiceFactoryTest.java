/*
 * Calls the app's Retrofit services directly on a fresh device, then through the launch flow. The
 * first test sends a wrong and then a right password to login. It then puts the returned token on
 * AppState's user and adds an unknown media code, and each refusal comes back as a body whose
 * succeeded flag is false and whose errorCode holds the server's code. The second test shortens
 * the backend's token lifetime so the first launch's token expires. It then checks that reopening
 * the tab host puts a new token in AppState and in the stored user.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallazo.gardalandexpress.R;
import com.jallazo.gardalandexpress.api.SubscriptionService;
import com.jallazo.gardalandexpress.api.TokenService;
import com.jallazo.gardalandexpress.dto.subscription.ChildAccessRequest;
import com.jallazo.gardalandexpress.dto.subscription.SubscriptionListResponse;
import com.jallazo.gardalandexpress.dto.token.LoginRequest;
import com.jallazo.gardalandexpress.dto.token.TokenResponse;
import com.jallazo.gardalandexpress.models.User;
import com.jallazo.gardalandexpress.ui.SplashActivity;
import com.jallazo.gardalandexpress.ui.TabBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.AppState;
import retrofit2.Response;

/** The app's Retrofit services, built by ServiceFactory, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.newDevice();
    }

    @Test
    public void refusalsCarryTheServersErrorCodes() throws Exception {
        LoginRequest login = new LoginRequest();
        login.setEmail("visitor@example.com");
        login.setPassword("not-the-password");
        // The refused login is still read through body(), so the refusal arrives as a normal
        // response body carrying ERRUSR002.
        Response<TokenResponse> refused = ServiceFactory.create(TokenService.class).login(login).execute();
        assertFalse(refused.body().getSucceeded());
        assertEquals("ERRUSR002", refused.body().getErrorCode());

        login.setPassword("Visitor#1");
        TokenResponse tokens = ServiceFactory.create(TokenService.class).login(login).execute().body();
        assertTrue(tokens.getSucceeded());
        // The second call runs with the login token on a fresh User in AppState.
        AppState.INSTANCE.user = new User();
        AppState.INSTANCE.user.setJwtToken(tokens.getData().getToken());
        ChildAccessRequest add = new ChildAccessRequest();
        // A media code the backend does not know, answered with ERRSUB001.
        add.setMediaCode("EXP999999999");
        SubscriptionListResponse unknown = ServiceFactory.create(SubscriptionService.class).add(add).execute().body();
        assertEquals("ERRSUB001", unknown.getErrorCode());
    }

    @Test
    public void anExpiredTokenIsRenewedBySilentLoginWhenTheTabsResume() throws Exception {
        // With a one-second token lifetime, the token saved on first launch is stale after the
        // 2.1-second sleep. The finally block restores 3600.
        AppDriver.backend().setTokenSeconds(1);
        try {
            Activity privacy = AppDriver.settle(AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
            privacy.findViewById(R.id.act_activity_privacy_confirm_button).performClick();
            Activity tabs = AppDriver.settle(privacy);
            String expired = AppState.INSTANCE.getJwtToken();
            Thread.sleep(2100);
            // Starting a new TabBarActivity and settling it is the resume that brings the silent
            // login.
            AppDriver.settle(AppDriver.start(TabBarActivity.class, new Intent()));
            assertNotEquals(expired, AppState.INSTANCE.getJwtToken());
            // The preferences must hold the new token too, so the renewal is stored and not only
            // kept in memory.
            assertTrue(tabs.getSharedPreferences("GARDALANDEXPRESS", Context.MODE_PRIVATE)
                    .getString("TEMPORARY_USER", "").contains(AppState.INSTANCE.getJwtToken()));
        } finally {
            AppDriver.backend().setTokenSeconds(3600);
        }
    }
}
