package atd.checks;

/** A check of a value against the one value it was made with. */
public abstract class SingleValueCheck {
    /**
     * The string is dropped here; a subclass must keep it to compare.
     */
    protected SingleValueCheck(String expected) {
    }

    public abstract boolean matches(Object value);
}
