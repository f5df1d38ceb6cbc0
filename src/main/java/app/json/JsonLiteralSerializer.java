package app.json;

import descriptors.Descriptors;
import descriptors.PrimitiveKind;
import parse.Serializer;
import primitives.PrimitiveDescriptor;

public final class JsonLiteralSerializer implements Serializer<JsonLiteral> {
    public static final PrimitiveDescriptor descriptor = Descriptors.primitive("kotlinx.serialization.json.JsonLiteral",
            PrimitiveKind.StringKind.INSTANCE);
}
