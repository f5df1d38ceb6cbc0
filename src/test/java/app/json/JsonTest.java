/*
 * Exercises the JSON element model through Json.DEFAULT under Robolectric. It parses a mixed
 * document and prints it back compactly, runs the typed serializers for null and literal elements,
 * and checks that malformed text is rejected.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import json.JsonArray;
import json.JsonObject;
import kotlinx.serialization.json.internal.JsonDecodingException;

@RunWith(RobolectricTestRunner.class)
public class JsonTest {

    @Test
    public void parsesAndPrintsAnObjectWithArraysNullAndLiterals() {
        // Covers escaped quotes, a nested array with a fraction and an exponent, an empty array,
        // null and a nested object; the newline is only whitespace.
        String text = "{ \"ride\": \"Blue \\\"Tornado\\\"\", \"open\": true, \"wait\": 15,\n"
                + "  \"slots\": [\"10:00\", [2.5, -3e2], []], \"note\": null, \"gate\": {\"ids\": [1, false]} }";

        JsonElement element = Json.DEFAULT.decodeFromString(JsonElement.Companion.serializer(), text);

        // Printing drops all whitespace but keeps number literals as written, so -3e2 stays -3e2
        // and is not turned into -300.
        assertEquals("{\"ride\":\"Blue \\\"Tornado\\\"\",\"open\":true,\"wait\":15,"
                + "\"slots\":[\"10:00\",[2.5,-3e2],[]],\"note\":null,\"gate\":{\"ids\":[1,false]}}", element.toString());
        JsonObject object = (JsonObject) element;
        // Null decodes to the shared JsonNull instance, so an identity check holds.
        assertSame(JsonNull.INSTANCE, object.get("note"));
        // getContent gives the unescaped text without its surrounding quotes.
        assertEquals("Blue \"Tornado\"", ((JsonPrimitive) object.get("ride")).getContent());
        assertEquals(3, ((JsonArray) object.get("slots")).size());
    }

    @Test
    public void typedSerializersAcceptOnlyTheirOwnElement() {
        // Whitespace around null is accepted, but 0 is not null, so the null serializer throws on
        // it.
        assertSame(JsonNull.INSTANCE, Json.DEFAULT.decodeFromString(JsonNullSerializer.INSTANCE, " null "));
        assertThrows(JsonDecodingException.class, () -> Json.DEFAULT.decodeFromString(JsonNullSerializer.INSTANCE, "0"));
        // A string literal prints back with its quotes, and an array is refused as a literal.
        assertEquals("\"x\"", Json.DEFAULT.decodeFromString(new JsonLiteralSerializer(), "\"x\"").toString());
        assertThrows(JsonDecodingException.class, () -> Json.DEFAULT.decodeFromString(new JsonLiteralSerializer(), "[]"));
    }

    @Test
    public void malformedTextFails() {
        // An unbalanced bracket fails, and so does trailing text after a complete object.
        assertThrows(JsonDecodingException.class,
                () -> Json.DEFAULT.decodeFromString(JsonElement.Companion.serializer(), "{\"a\": [1, 2}"));
        assertThrows(JsonDecodingException.class,
                () -> Json.DEFAULT.decodeFromString(JsonElement.Companion.serializer(), "{\"a\": 1} x"));
    }
}
