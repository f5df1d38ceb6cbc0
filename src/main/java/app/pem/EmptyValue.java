package app.pem;

// Holds no state, so all instances are equal.
public final class EmptyValue {

    @Override
    public final boolean equals(Object obj) {
        // A null argument fails the instanceof check, so equals(null) returns false.
        if (!(obj instanceof EmptyValue)) {
            return false;
        }
        EmptyValue other = (EmptyValue) obj;
        if (other != this) {
            other.getClass();
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash (32) keeps hashCode consistent with all instances being equal.
        return 1 + 31;
    }
}
