package atd.checks;

/** A check of a value against the two values it was made with. */
public abstract class DualValueCheck {
    private final String first;
    private final String second;

    protected DualValueCheck(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public abstract boolean matches(Object value);
}
