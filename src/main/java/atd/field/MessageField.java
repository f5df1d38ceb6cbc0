package atd.field;

/**
 * The data elements of the 3-D Secure messages, by their JSON names. The names inside the message
 * extension that carries the challenge data are not named anywhere in this tree: asking for them
 * fails.
 */
public enum MessageField {
    MESSAGE_TYPE("messageType"),
    MESSAGE_VERSION("messageVersion"),
    THREEDS_SERVER_TRANSACTION_ID("threeDSServerTransID"),
    ACS_TRANSACTION_ID("acsTransID"),
    SDK_TRANSACTION_ID("sdkTransID"),
    SDK_COUNTER_A_TO_S("sdkCounterStoA"),
    ACS_COUNTER_A_TO_S("acsCounterAtoS"),
    THREEDS_REQUESTOR_APP_URL("threeDSRequestorAppURL"),
    WHITELISTING_DATA_ENTRY("whitelistingDataEntry"),
    CHALLENGE_COMPLETION_INDICATOR("challengeCompletionInd"),
    TRANSACTION_STATUS("transStatus"),
    MESSAGE_EXTENSION("messageExtension"),
    /**
     * These two have no JSON name, so jsonName() and key() throw UnsupportedOperationException for
     * them.
     */
    MESSAGE_EXTENSION_VERSION(null),
    MESSAGE_EXTENSION_CHALLENGE_DATA(null);

    private final String jsonName;

    MessageField(String jsonName) {
        this.jsonName = jsonName;
    }

    public String jsonName() {
        if (jsonName == null) {
            throw new UnsupportedOperationException("the JSON name of " + name() + " is not known");
        }
        return jsonName;
    }

    /**
     * Same as jsonName(), including the throw for a field with no JSON name.
     */
    public String key() {
        return jsonName();
    }
}
