/*
 * Deserializes any JSON element by taking the element the JSON decoder is positioned on, so no
 * token-level parsing happens here. Its schema is a sealed polymorphic descriptor with five named
 * alternatives, each reusing the matching serializer's schema.
 */
package app.json;

import descriptors.BuiltDescriptor;
import descriptors.Descriptor;
import descriptors.Descriptors;
import descriptors.PolymorphicKind;
import app.parse.TypedSource;
import app.serial.NestedReader;

/**
 * A serializer for [JsonElement] instances.
 *
 */
public final class JsonElementSerializer implements TypedSource {
    public static final JsonElementSerializer INSTANCE = new JsonElementSerializer();

    /**
     * Built once when the class loads. The builder lambda only registers the five elements, and
     * its null return carries no value.
     */
    public static final BuiltDescriptor descriptor = Descriptors.build("kotlinx.serialization.json.JsonElement",
            PolymorphicKind.Sealed.INSTANCE, new Descriptor[0],
            builder -> {
                Descriptors.element(builder, "JsonPrimitive", JsonPrimitiveSerializer.INSTANCE.getSchema());
                Descriptors.element(builder, "JsonNull", JsonNullSerializer.INSTANCE.getSchema());
                Descriptors.element(builder, "JsonLiteral", JsonLiteralSerializer.descriptor);
                Descriptors.element(builder, "JsonObject", JsonObjectSerializer.INSTANCE.getSchema());
                Descriptors.element(builder, "JsonArray", JsonArraySerializer.INSTANCE.getSchema());
                return null;
            });

    @Override
    public final Object read(NestedReader decoder) {
        // Decoders of any other format are rejected with IllegalStateException before anything is
        // read.
        JsonDecoder input = JsonDecoder.of(decoder);
        return input.getJsonElement();
    }

    @Override
    public final Descriptor getSchema() {
        return descriptor;
    }
}
