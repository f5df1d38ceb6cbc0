package app.ec;

/**
 * An element of the field that a curve's coordinates live in.
 */
public abstract class FieldElement {

    /**
     * An implementation may return this (BinaryFieldElement does), so results must not be changed
     * in place.
     */
    public abstract FieldElement negate();

    public abstract boolean isZero();

    public abstract boolean isOne();
}
