package kotlin.reflect.jvm.internal.impl.builtins;

import app.json.JsonDecoder;
import app.json.JsonLiteral;
import app.json.JsonNull;
import app.json.JsonObjectBuilder;
import app.serial.NestedReader;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class c_2 implements Callback {

    // app: the callback of requests whose answer the app doesn't need (kind 21 the push token,
    // 24 the logoff, 25 the language); it ignores the answer.

    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    // app/json ------------------------------------------------------------------------------

    /**
     * The decoder as a JsonDecoder: JSON elements can only be read through Json's own decoders.
     */
    public static JsonDecoder l(NestedReader decoder) {
        if (decoder instanceof JsonDecoder) {
            return (JsonDecoder) decoder;
        }
        throw new IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got "
                + decoder.getClass());
    }

    /**
     * Puts a string under key into the object being built; a null string is put as JSON null.
     */
    @SuppressWarnings("unchecked")
    public static void S(JsonObjectBuilder builder, String key, String value) {
        builder.content.put(key, value == null ? JsonNull.INSTANCE : new JsonLiteral(value, true));
    }

    // app/retry -----------------------------------------------------------------------------

    /**
     * A Kotlin Duration of value units, in its packed long form.
     */
    public static long b0(double value, DurationUnit unit) {
        return DurationKt.toDuration(value, unit);
    }
}
