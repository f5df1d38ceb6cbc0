package network;

import android.os.Handler;
import android.os.Looper;

import app.state.AppState;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the api package. The base URL is the setting api.base.url (a
 * system property; by default the backend on this machine). Every request carries the stored JWT
 * as its bearer token, when there is one; the answers are handed to the callbacks on the main
 * thread.
 */
public final class ServiceFactory {
    /**
     * Read once, when the class loads; setting the property later has no effect.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:18080/");

    static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        // Built once under the class lock, then reused for every service.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                // The token is read on each request, so a new login applies to later calls without
                // rebuilding.
                String token = AppState.INSTANCE.getJwtToken();
                // A null or empty token sends the request without an Authorization header.
                if (token != null && !token.isEmpty()) request.header("Authorization", "Bearer " + token);
                return chain.proceed(request.build());
            }).build();
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .callbackExecutor(mainThread::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
