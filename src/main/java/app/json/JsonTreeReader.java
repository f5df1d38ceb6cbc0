package app.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.JsonArray;
import json.JsonObject;
import kotlinx.serialization.json.internal.JsonDecodingException;

/**
 * Parses JSON text into a tree of {@link JsonElement}s. Strings keep their text; numbers, true and
 * false stay unquoted literals; null is {@link JsonNull}.
 */
public final class JsonTreeReader {
    private final String source;
    private int position;

    public JsonTreeReader(String source) {
        this.source = source;
    }

    /**
     * Reads the one element the whole text holds.
     */
    public JsonElement read() {
        JsonElement element = readValue();
        skipWhitespace();
        if (position != source.length()) {
            throw fail("Expected end of the input");
        }
        return element;
    }

    private JsonElement readValue() {
        skipWhitespace();
        if (position >= source.length()) {
            throw fail("Unexpected end of the input");
        }
        char c = source.charAt(position);
        if (c == '{') {
            return readObject();
        }
        if (c == '[') {
            return readArray();
        }
        if (c == '"') {
            return new JsonLiteral(readString(), true);
        }
        int start = position;
        while (position < source.length() && ",:]} \t\r\n{[\"".indexOf(source.charAt(position)) < 0) {
            position++;
        }
        String token = source.substring(start, position);
        if (token.isEmpty()) {
            throw fail("Unexpected character '" + c + "'");
        }
        return token.equals(JsonNull.NULL_LITERAL) ? JsonNull.INSTANCE : new JsonLiteral(token, false);
    }

    private JsonObject readObject() {
        Map<String, JsonElement> content = new LinkedHashMap<>();
        position++;
        if (skipWhitespace() == '}') {
            position++;
            return new JsonObject(content);
        }
        while (true) {
            if (skipWhitespace() != '"') {
                throw fail("Expected a quoted key");
            }
            String key = readString();
            expect(':');
            content.put(key, readValue());
            if (!nextOrEnd('}')) {
                return new JsonObject(content);
            }
        }
    }

    private JsonArray readArray() {
        List<JsonElement> content = new ArrayList<>();
        position++;
        if (skipWhitespace() == ']') {
            position++;
            return new JsonArray(content);
        }
        while (true) {
            content.add(readValue());
            if (!nextOrEnd(']')) {
                return new JsonArray(content);
            }
        }
    }

    /**
     * After an entry: true on a comma, false on the closing character, else fails.
     */
    private boolean nextOrEnd(char end) {
        char c = skipWhitespace();
        position++;
        if (c == ',') {
            return true;
        }
        if (c == end) {
            return false;
        }
        throw fail("Expected ',' or '" + end + "'");
    }

    private void expect(char expected) {
        if (skipWhitespace() != expected) {
            throw fail("Expected '" + expected + "'");
        }
        position++;
    }

    private String readString() {
        StringBuilder out = new StringBuilder();
        position++;
        while (true) {
            if (position >= source.length()) {
                throw fail("Unterminated string");
            }
            char c = source.charAt(position++);
            if (c == '"') {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (position >= source.length()) {
                throw fail("Unterminated escape");
            }
            char e = source.charAt(position++);
            switch (e) {
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'u':
                    if (position + 4 > source.length()) {
                        throw fail("Unterminated escape");
                    }
                    out.append((char) Integer.parseInt(source.substring(position, position + 4), 16));
                    position += 4;
                    break;
                default: out.append(e);
            }
        }
    }

    /**
     * Skips blanks and returns the character now at the position, or 0 at the end.
     */
    private char skipWhitespace() {
        while (position < source.length() && Character.isWhitespace(source.charAt(position))) {
            position++;
        }
        return position < source.length() ? source.charAt(position) : 0;
    }

    private JsonDecodingException fail(String message) {
        return new JsonDecodingException(message + " at position " + position + " in JSON input: " + source);
    }
}
