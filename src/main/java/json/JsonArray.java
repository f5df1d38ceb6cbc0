/*
 * Wraps a list of JSON elements, with index and size access, and prints it as compact JSON.
 */
package json;

import java.util.List;

import app.json.JsonElement;

/**
 * A JSON array: a list of elements.
 */
public final class JsonArray extends JsonElement {
    public final List<JsonElement> content;

    public JsonArray(List<JsonElement> content) {
        this.content = content;
    }

    public JsonElement get(int index) {
        return content.get(index);
    }

    public int size() {
        return content.size();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < content.size(); i++) {
            // A comma goes before every element but the first, so elements 1 and 2 print as [1,2]
            // and an empty list prints as [].
            if (i > 0) {
                out.append(',');
            }
            out.append(content.get(i));
        }
        return out.append(']').toString();
    }
}
