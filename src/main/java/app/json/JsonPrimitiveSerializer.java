package app.json;

import app.parse.TypedSource;
import app.serial.NestedReader;
import descriptors.Descriptor;
import descriptors.Descriptors;
import descriptors.PrimitiveKind;
import kotlinx.serialization.json.internal.JsonDecodingException;
import primitives.PrimitiveDescriptor;

/**
 * A serializer for [JsonPrimitive]: a literal or null.
 */
public final class JsonPrimitiveSerializer implements TypedSource {
    public static final JsonPrimitiveSerializer INSTANCE = new JsonPrimitiveSerializer();

    public static final PrimitiveDescriptor descriptor = Descriptors.primitive("kotlinx.serialization.json.JsonPrimitive",
            PrimitiveKind.StringKind.INSTANCE);

    @Override
    public final Object read(NestedReader decoder) {
        JsonElement result = JsonDecoder.of(decoder).getJsonElement();
        if (!(result instanceof JsonPrimitive)) {
            throw new JsonDecodingException("Unexpected JSON element, expected JsonPrimitive, had " + result.getClass());
        }
        return result;
    }

    @Override
    public final Descriptor getSchema() {
        return descriptor;
    }
}
