/*
 * Turns the messageExtension array of a received message into MessageExtension objects, and writes
 * one back out as an org.json object. parseList checks each array entry: it must be an object
 * whose id and name are JSON strings and whose data, when present, is an object. Anything else
 * becomes a ProtocolException with DATA_ELEMENT_INVALID_FORMAT. Instances hold the three values
 * until clear drops them.
 */
package atd.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonElement;
import app.json.JsonLiteral;
import atd.error.ProtocolException;
import atd.protocol.ErrorCode;
import json.JsonArray;
import json.JsonObject;

/**
 * A message extension: its id, its name and the data it carries, under the protocol's element names
 * id, name and data.
 */
public final class MessageExtension {
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DATA = "data";

    private String id;
    private String name;
    private JsonObject data;

    public MessageExtension(String id, String name, JsonObject data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }

    /**
     * The extensions of a received message's messageExtension array (args[0]); the numeric
     * arguments are not used.
     */
    public static Object parseList(Object[] args, int first, int second, int third) throws ProtocolException {
        // args[0] must be a JsonArray, or the cast throws ClassCastException rather than a
        // ProtocolException. An empty array gives an empty list.
        JsonArray array = (JsonArray) args[0];
        List<MessageExtension> extensions = new ArrayList<>(array.size());
        for (JsonElement element : array.content) {
            if (!(element instanceof JsonObject)) {
                throw invalid(element);
            }
            JsonObject json = (JsonObject) element;
            JsonElement data = json.get(DATA);
            // An absent data element passes and is kept as null. Any element that is not a
            // JsonObject is rejected with the whole entry quoted.
            if (data != null && !(data instanceof JsonObject)) {
                throw invalid(element);
            }
            extensions.add(new MessageExtension(text(json, ID), text(json, NAME), (JsonObject) data));
        }
        return extensions;
    }

    private static String text(JsonObject json, String key) throws ProtocolException {
        JsonElement element = json.get(key);
        // Only string literals pass. A number or boolean literal, or a missing key, raises the
        // format error.
        if (element instanceof JsonLiteral && ((JsonLiteral) element).isString) {
            return ((JsonLiteral) element).content;
        }
        throw invalid(json);
    }

    private static ProtocolException invalid(Object element) {
        return new ProtocolException("messageExtension has an invalid format: " + element,
                ErrorCode.DATA_ELEMENT_INVALID_FORMAT, null);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ID, id);
        json.put(NAME, name);
        // data is re-parsed from its text into an org.json object. putOpt leaves the key out when
        // data is null, while put drops id or name from the output if either is null.
        json.putOpt(DATA, data == null ? null : new JSONObject(data.toString()));
        return json;
    }

    public void clear() {
        id = null;
        name = null;
        data = null;
    }
}
