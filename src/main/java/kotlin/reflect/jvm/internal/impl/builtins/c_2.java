package kotlin.reflect.jvm.internal.impl.builtins;

import app.json.JsonDecoder;
import app.json.JsonLiteral;
import app.json.JsonNull;
import app.json.JsonObjectBuilder;
import app.serial.NestedReader;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class c_2 {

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
