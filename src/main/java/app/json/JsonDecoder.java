package app.json;

import app.serial.NestedReader;
import app.serial.TypedReader;

/**
 * This interface is used by decoders to retrieve a {@link JsonElement} of the current nested object.
 * All decoders that work with {@link Json} declare their decoder to be a
 * subtype of {@link JsonDecoder}.
 *
 */
public interface JsonDecoder extends NestedReader, TypedReader {
    /**
     * Retrieves a [JsonElement] object that corresponds to the current nested object.
     */
    public JsonElement getJsonElement();

    /**
     * The decoder as a JsonDecoder: JSON elements can only be read through Json's own decoders.
     */
    static JsonDecoder of(NestedReader decoder) {
        // Only decoders that implement JsonDecoder pass. Any other decoder throws
        // IllegalStateException, and a null decoder throws NullPointerException from getClass.
        if (decoder instanceof JsonDecoder) {
            return (JsonDecoder) decoder;
        }
        throw new IllegalStateException("This serializer can be used only with Json format. Expected Decoder to be JsonDecoder, got "
                + decoder.getClass());
    }
}
