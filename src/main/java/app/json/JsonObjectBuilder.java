package app.json;

import java.util.LinkedHashMap;

public final class JsonObjectBuilder {
    /**
     * Keeps insertion order. Putting an existing key replaces its value but keeps its position.
     */
    public final LinkedHashMap<String, JsonElement> content = new LinkedHashMap<>();

    /**
     * Puts a string under key; a null string is put as JSON null.
     */
    public void put(String key, String value) {
        content.put(key, value == null ? JsonNull.INSTANCE : new JsonLiteral(value, true));
    }

}
