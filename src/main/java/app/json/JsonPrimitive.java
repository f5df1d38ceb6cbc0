package app.json;

import app.parse.TypedSource;

/**
 * Represents a JSON primitive.
 *
 * This class can be a representation of JSON literal, string or number.
 *
 */
public abstract class JsonPrimitive extends JsonElement {
    /**
     * Its serializer() always returns JsonPrimitiveSerializer.INSTANCE.
     */
    public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

    /**
     * Indicates whether this element was explicitly constructed from [String] or parsed as JSON string.
     */
    public abstract boolean isString();

    /**
     * Returns string representation of this primitive.
     * For [JsonNull] it returns `"null"`.
     */
    public abstract String getContent();

    /**
     * Returns [getContent].
     */
    @Override
    public String toString() {
        // Prints raw content without quotes, so JsonNull and a string literal "null" print the
        // same.
        return this.getContent();
    }

    public static final class JsonPrimitiveCompanion {

        /**
         * Returns serializer for all representations of [JsonPrimitive].
         */
        public final TypedSource<JsonPrimitive> serializer() {
            return JsonPrimitiveSerializer.INSTANCE;
        }
    }
}
