/*
 * Shared single instance for JSON null. Its content is the text "null", but isString reports
 * false, which sets it apart from a string literal holding "null".
 */
package app.json;

import app.parse.TypedSource;

public final class JsonNull extends JsonPrimitive {
    public static final JsonNull INSTANCE = new JsonNull();

    public static final String NULL_LITERAL = "null";

    /**
     * Returns the string "null".
     *
     * @return "null"
     */
    @Override
    public final String getContent() {
        return NULL_LITERAL;
    }

    @Override
    public final boolean isString() {
        return false;
    }

    public final TypedSource<JsonNull> serializer() {
        return JsonNullSerializer.INSTANCE;
    }
}
