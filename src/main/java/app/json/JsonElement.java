package app.json;

import parse.Serializer;

/**
 * This class represents a generic Json element:
 * either [JsonObject], [JsonArray] or [JsonPrimitive].
 *
 */
public abstract class JsonElement {
    public static final JsonElementCompanion Companion = new JsonElementCompanion();

    public static final class JsonElementCompanion {


        public final Serializer<JsonElement> serializer() {
            return JsonElementSerializer.INSTANCE;
        }
    }

}
