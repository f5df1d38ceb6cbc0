package atd.parse;

import java.util.UUID;

import app.json.JsonElement;
import app.json.JsonLiteral;
import app.json.JsonNull;
import atd.error.ProtocolException;
import atd.field.MessageField;
import atd.message.ChallengeResponseMessage;
import atd.message.Message;
import atd.outcome.Outcome;
import atd.protocol.ErrorCode;
import json.JsonObject;

/**
 * Reads the data elements of a received message: from its JSON object, or from a parsed challenge
 * response. A required element that is missing, or one of the wrong form, is a protocol error.
 */
public final class FieldReader {
    private FieldReader() {
    }

    /** A required string element. */
    public static Outcome.Value<Object> read(JsonObject json, MessageField field) throws ProtocolException {
        // Missing or JSON null fails with REQUIRED_DATA_ELEMENT_MISSING; a non-string fails with
        // DATA_ELEMENT_INVALID_FORMAT.
        return new Outcome.Value<>(text(required(json, field), field));
    }

    /** A required transaction id: a UUID in its text form. */
    public static Outcome.Value<Object> readId(JsonObject json, MessageField field) throws ProtocolException {
        String id = text(required(json, field), field);
        try {
            // Parsed only to validate. The original text is returned unchanged, in the letter case
            // it came in.
            UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            throw invalid(field, id);
        }
        return new Outcome.Value<>(id);
    }

    /** An optional element as it stands in the JSON; null when it is missing or JSON null. */
    public static Outcome.Value<Object> readOptional(JsonObject json, MessageField field) {
        JsonElement element = json.get(field.jsonName());
        // Missing and JSON null both give null. Any other element, string or not, is returned as
        // it is.
        return new Outcome.Value<>(element instanceof JsonNull ? null : element);
    }

    /** A string element; null when it is missing (its reader decides whether that is allowed). */
    public static Outcome.Value<Object> readStringField(Message message, MessageField field) throws ProtocolException {
        // fieldsOf throws for anything but a challenge response that still holds its JSON.
        JsonElement element = (JsonElement) readOptional(fieldsOf(message), field).getValue();
        return new Outcome.Value<>(element == null ? null : text(element, field));
    }

    /** A string element that the response must give in the state it is read for. */
    public static Outcome.Value<Object> readConditionalStringField(Message message, MessageField field)
            throws ProtocolException {
        return read(fieldsOf(message), field);
    }

    /** The text of an element of a challenge response; null when the message does not give it. */
    public static Outcome.Value<Object> readFieldValue(Message message, MessageField field) {
        JsonObject json = message instanceof ChallengeResponseMessage ? ((ChallengeResponseMessage) message).getJson() : null;
        JsonElement element = json == null ? null : json.get(field.jsonName());
        // Non-string literals give their text too; arrays, objects and missing elements give null.
        return new Outcome.Value<>(element instanceof JsonLiteral ? ((JsonLiteral) element).content : null);
    }

    /** A required element whose text is a whole number. */
    public static Outcome.Value<Object> readIntegerField(Message message, MessageField field) throws ProtocolException {
        JsonElement element = required(fieldsOf(message), field);
        if (element instanceof JsonLiteral) {
            String value = ((JsonLiteral) element).content;
            try {
                // Accepts string and number literals alike, e.g. "07" gives 7. Decimals and values
                // beyond int range, e.g. "2147483648", are rejected.
                return new Outcome.Value<>(Integer.valueOf(value));
            } catch (NumberFormatException e) {
                throw invalid(field, value);
            }
        }
        throw invalid(field, element);
    }

    private static JsonObject fieldsOf(Message message) throws ProtocolException {
        // A cleared response has null JSON and is rejected like any other message.
        if (message instanceof ChallengeResponseMessage && ((ChallengeResponseMessage) message).getJson() != null) {
            return ((ChallengeResponseMessage) message).getJson();
        }
        throw new ProtocolException("not a challenge response: " + message, ErrorCode.MESSAGE_RECEIVED_INVALID, null);
    }

    private static JsonElement required(JsonObject json, MessageField field) throws ProtocolException {
        JsonElement element = json.get(field.jsonName());
        if (element == null || element instanceof JsonNull) {
            throw new ProtocolException(field.jsonName() + " is missing", ErrorCode.REQUIRED_DATA_ELEMENT_MISSING, null);
        }
        return element;
    }

    private static String text(JsonElement element, MessageField field) throws ProtocolException {
        if (element instanceof JsonLiteral && ((JsonLiteral) element).isString) {
            return ((JsonLiteral) element).content;
        }
        throw invalid(field, element);
    }

    private static ProtocolException invalid(MessageField field, Object value) {
        // The message names the element and quotes the bad value, e.g. "acsTransID has an invalid
        // format: abc".
        return new ProtocolException(field.jsonName() + " has an invalid format: " + value,
                ErrorCode.DATA_ELEMENT_INVALID_FORMAT, null);
    }
}
