package app.json;

import app.parse.TypedSource;

/**
 * This class represents a generic Json element:
 * either [JsonObject], [JsonArray] or [JsonPrimitive].
 *
 */
public abstract class JsonElement {
    /**
     * Shared holder. Its serializer() always returns the single JsonElementSerializer instance.
     */
    public static final JsonElementCompanion Companion = new JsonElementCompanion();

    public static final class JsonElementCompanion {


        public final TypedSource<JsonElement> serializer() {
            return JsonElementSerializer.INSTANCE;
        }
    }

}
