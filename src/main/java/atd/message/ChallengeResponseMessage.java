package atd.message;

import atd.error.ProtocolException;
import atd.field.MessageField;
import atd.parse.FieldReader;
import atd.protocol.MessageType;
import json.JsonObject;

/**
 * A received challenge response (CRes). It keeps its JSON object, from which the challenge's
 * results read their elements, until it is cleared.
 */
public final class ChallengeResponseMessage extends Message {
    private JsonObject json;

    public ChallengeResponseMessage(JsonObject json) throws ProtocolException {
        super(json);
        // Kept after super so FieldReader can read elements until clear() drops it.
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    @Override
    public boolean isValid() {
        return getMessageType() == MessageType.CHALLENGE_RESPONSE;
    }

    /** A challenge response must carry the ACS's transaction id. */
    @Override
    public String readField(JsonObject json, MessageField field) throws ProtocolException {
        // Throws unless the id is present, is a string and parses as a UUID.
        return (String) FieldReader.readId(json, field).getValue();
    }

    @Override
    public void clear() {
        super.clear();
        // After this, FieldReader treats the message as not being a challenge response.
        json = null;
    }
}
