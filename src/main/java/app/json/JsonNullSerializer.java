/*
 * Deserializes JSON null. It accepts input only when the decoder reports no value present and then
 * returns the shared JsonNull. Its schema is a null-kind descriptor with no elements.
 */
package app.json;

import descriptors.BuiltDescriptor;
import descriptors.Descriptor;
import descriptors.Descriptors;
import descriptors.SerialKind;
import app.parse.TypedSource;
import app.serial.NestedReader;
import kotlinx.serialization.json.internal.JsonDecodingException;

public final class JsonNullSerializer implements TypedSource {
    public static final JsonNullSerializer INSTANCE = new JsonNullSerializer();

    public static final BuiltDescriptor descriptor = Descriptors.build("kotlinx.serialization.json.JsonNull",
            SerialKind.NullKind.INSTANCE, new Descriptor[0],
            builder -> null);

    @Override
    public final Object read(NestedReader decoder) {
        // The return value is discarded; the call serves only to throw for decoders that are not
        // JSON.
        JsonDecoder.of(decoder);
        // Any present value, even a literal, fails with JsonDecodingException.
        if (decoder.isPresent()) {
            throw new JsonDecodingException("Expected 'null' literal");
        }
        return JsonNull.INSTANCE;
    }

    @Override
    public final Descriptor getSchema() {
        return descriptor;
    }
}
