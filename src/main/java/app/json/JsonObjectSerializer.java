package app.json;

import app.parse.TypedSource;
import app.serial.NestedReader;
import descriptors.BuiltDescriptor;
import descriptors.Descriptor;
import descriptors.Descriptors;
import descriptors.StructureKind;
import json.JsonObject;
import kotlinx.serialization.json.internal.JsonDecodingException;

/**
 * A serializer for [JsonObject].
 */
public final class JsonObjectSerializer implements TypedSource {
    public static final JsonObjectSerializer INSTANCE = new JsonObjectSerializer();

    public static final BuiltDescriptor descriptor = Descriptors.build("kotlinx.serialization.json.JsonObject",
            StructureKind.MapKind.INSTANCE, new Descriptor[0],
            builder -> null);

    @Override
    public final Object read(NestedReader decoder) {
        JsonElement result = JsonDecoder.of(decoder).getJsonElement();
        if (!(result instanceof JsonObject)) {
            throw new JsonDecodingException("Unexpected JSON element, expected JsonObject, had " + result.getClass());
        }
        return result;
    }

    @Override
    public final Descriptor getSchema() {
        return descriptor;
    }
}
