package atd.core;

/** The 3-D Secure protocol versions that the messages tell apart. */
public enum MessageVersion {
    V2_1_0("2.1.0"),
    V2_2_0("2.2.0");

    /**
     * The version text exactly as the messages carry it, e.g. "2.2.0".
     */
    private final String value;

    MessageVersion(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
