package app.pem;

// One PEM header line, "name: value".
public final class EmptyValue {
    public final String name;
    public final String value;

    public EmptyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument fails the instanceof check, so equals(null) returns false.
        if (!(obj instanceof EmptyValue)) {
            return false;
        }
        EmptyValue other = (EmptyValue) obj;
        if (other != this) {
            return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(value, other.value);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null part counts as 1, so a header with neither part hashes to 32.
        return (name == null ? 1 : name.hashCode()) + 31 * (value == null ? 1 : value.hashCode());
    }
}
