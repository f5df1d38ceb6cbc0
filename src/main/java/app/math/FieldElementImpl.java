/*
 * Wraps a BigInteger. Equality and hash code depend on the wrapped value alone, so two instances
 * holding equal values are interchangeable as map keys. For this type getBits always returns 1.
 */
package app.math;

import java.math.BigInteger;

/**
 * Adapter class for {@link BigInteger}
 */
public final class FieldElementImpl implements FieldElement {
    public final BigInteger value;

    /**
     * The value should be non-null, since equals and hashCode call into it.
     */
    public FieldElementImpl(BigInteger value) {

        this.value = value;
    }

    @Override
    public final BigInteger getValue() {
        return value;
    }

    @Override
    public final int getBits() {
        return 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FieldElementImpl)) {
            return false;
        } else {
            FieldElementImpl otherField = (FieldElementImpl) other;
            return this.value.equals(otherField.value);
        }
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }


}
