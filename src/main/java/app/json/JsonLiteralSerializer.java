/*
 * Deserializes a JSON literal by taking the current element from the JSON decoder and accepting it
 * only if it is a JsonLiteral. Its schema is a primitive string-kind descriptor.
 */
package app.json;

import descriptors.Descriptors;
import descriptors.PrimitiveKind;
import app.parse.TypedSource;
import app.serial.NestedReader;
import descriptors.Descriptor;
import kotlinx.serialization.json.internal.JsonDecodingException;
import primitives.PrimitiveDescriptor;

public final class JsonLiteralSerializer implements TypedSource<JsonLiteral> {
    public static final PrimitiveDescriptor descriptor = Descriptors.primitive("kotlinx.serialization.json.JsonLiteral",
            PrimitiveKind.StringKind.INSTANCE);

    @Override
    public final JsonLiteral read(NestedReader decoder) {
        JsonElement result = JsonDecoder.of(decoder).getJsonElement();
        // Any other element kind, such as JsonNull or an object, fails with JsonDecodingException,
        // and the message names the class actually found.
        if (!(result instanceof JsonLiteral)) {
            throw new JsonDecodingException("Unexpected JSON element, expected JsonLiteral, had " + result.getClass());
        }
        return (JsonLiteral) result;
    }

    @Override
    public final Descriptor getSchema() {
        return descriptor;
    }
}
