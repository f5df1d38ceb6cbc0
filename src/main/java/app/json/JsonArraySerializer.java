package app.json;

import app.parse.TypedSource;
import app.serial.NestedReader;
import descriptors.BuiltDescriptor;
import descriptors.Descriptor;
import descriptors.Descriptors;
import descriptors.StructureKind;
import json.JsonArray;
import kotlinx.serialization.json.internal.JsonDecodingException;

/**
 * A serializer for [JsonArray].
 */
public final class JsonArraySerializer implements TypedSource {
    public static final JsonArraySerializer INSTANCE = new JsonArraySerializer();

    public static final BuiltDescriptor descriptor = Descriptors.build("kotlinx.serialization.json.JsonArray",
            StructureKind.ListKind.INSTANCE, new Descriptor[0],
            builder -> null);

    @Override
    public final Object read(NestedReader decoder) {
        JsonElement result = JsonDecoder.of(decoder).getJsonElement();
        if (!(result instanceof JsonArray)) {
            throw new JsonDecodingException("Unexpected JSON element, expected JsonArray, had " + result.getClass());
        }
        return result;
    }

    @Override
    public final Descriptor getSchema() {
        return descriptor;
    }
}
