package callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of requests whose answer the app doesn't need (kind 21 the push token, 24 the
 * logoff, 25 the language); it ignores the answer. The app names it kotlin.reflect.jvm.internal.impl.builtins.c_2, a package
 * the Robolectric host loads outside the app's class loader, where it can't be a Retrofit callback.
 */
public final class IgnoredAnswerCallback implements Callback {
    /**
     * No method here reads it; it only marks which request this callback belongs to.
     */
    public final int kind;

    public IgnoredAnswerCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Answers and failures alike are dropped: nothing is logged or shown.
     */
    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
