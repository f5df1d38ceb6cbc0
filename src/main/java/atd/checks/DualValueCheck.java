package atd.checks;

/** A check of a value against the two values it was made with. */
public abstract class DualValueCheck {
    /**
     * Both strings are dropped here; a subclass must keep any it needs.
     */
    protected DualValueCheck(String first, String second) {
    }

    public abstract boolean matches(Object value);
}
