package app.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonObject;

/**
 * Parses JSON text into a tree of {@link JsonElement}s, through the served kotlinx parser (malformed
 * text fails with its JsonDecodingException). Strings keep their text; numbers, true and false stay
 * unquoted literals; null is {@link JsonNull}.
 */
public final class JsonTreeReader {
    private final String source;

    public JsonTreeReader(String source) {
        this.source = source;
    }

    /**
     * Reads the one element the whole text holds.
     */
    public JsonElement read() {
        return convert(kotlinx.serialization.json.Json.Default.parseToJsonElement(source));
    }

    private static JsonElement convert(kotlinx.serialization.json.JsonElement element) {
        if (element instanceof kotlinx.serialization.json.JsonObject) {
            Map<String, JsonElement> content = new LinkedHashMap<>();
            for (Map.Entry<String, kotlinx.serialization.json.JsonElement> entry
                    : ((kotlinx.serialization.json.JsonObject) element).entrySet()) {
                content.put(entry.getKey(), convert(entry.getValue()));
            }
            return new JsonObject(content);
        }
        if (element instanceof kotlinx.serialization.json.JsonArray) {
            List<JsonElement> content = new ArrayList<>();
            for (kotlinx.serialization.json.JsonElement item : (kotlinx.serialization.json.JsonArray) element) {
                content.add(convert(item));
            }
            return new JsonArray(content);
        }
        if (element instanceof kotlinx.serialization.json.JsonNull) {
            return JsonNull.INSTANCE;
        }
        kotlinx.serialization.json.JsonPrimitive primitive = (kotlinx.serialization.json.JsonPrimitive) element;
        return new JsonLiteral(primitive.getContent(), primitive.isString());
    }
}
