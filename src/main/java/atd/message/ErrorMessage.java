package atd.message;

import atd.error.ProtocolException;
import atd.field.MessageField;
import atd.parse.FieldReader;
import atd.protocol.MessageType;
import json.JsonObject;

/**
 * A received error message (Erro).
 */
public final class ErrorMessage extends Message {

    public ErrorMessage(JsonObject json) throws ProtocolException {
        super(json);
    }

    @Override
    public boolean isValid() {
        return getMessageType() == MessageType.ERROR;
    }

    /** An error message carries the ACS's transaction id only when the ACS has one. */
    @Override
    public String readField(JsonObject json, MessageField field) throws ProtocolException {
        // The optional read comes first: a missing or JSON null id gives null. A present id must
        // still be a UUID string.
        return FieldReader.readOptional(json, field).getValue() == null ? null
                : (String) FieldReader.readId(json, field).getValue();
    }
}
