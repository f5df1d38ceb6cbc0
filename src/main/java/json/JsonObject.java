/*
 * Wraps a map of names to JSON elements and prints it as compact JSON, quoting each name with
 * JsonLiteral.quote.
 */
package json;

import java.util.Map;

import app.json.JsonElement;
import app.json.JsonLiteral;

/**
 * A JSON object: a map of names to elements, in the order given.
 */
public final class JsonObject extends JsonElement {
    public final Map<String, JsonElement> content;

    public JsonObject(Map<String, JsonElement> content) {
        this.content = content;
    }

    public JsonElement get(String key) {
        return content.get(key);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, JsonElement> entry : content.entrySet()) {
            // Until the first entry is written the builder holds only the opening brace, so a
            // length above 1 means a comma is due.
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(JsonLiteral.quote(entry.getKey())).append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }
}
