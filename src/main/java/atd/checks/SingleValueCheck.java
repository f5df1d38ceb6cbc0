package atd.checks;

/** A check of a value against the one value it was made with. */
public abstract class SingleValueCheck {
    private final String expected;

    protected SingleValueCheck(String expected) {
        this.expected = expected;
    }

    public abstract boolean matches(Object value);
}
