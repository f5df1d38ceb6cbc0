/*
 * Pairs a field element with a word array. The value comes from the field, getBits returns the
 * last word, and equality needs both the field and the words to be equal.
 */
package app.math;

import java.math.BigInteger;

public final class PointImpl implements Point {
    public final FieldElementImpl field;
    public final Words words;

    public PointImpl(FieldElementImpl field, Words words) {

        this.field = field;
        this.words = words;
    }

    @Override
    public final Words getWords() {
        return words;
    }

    @Override
    public final int getBits() {
        FieldElementImpl field = this.field;
        // Throws NullPointerException if the field is null, before the words are read.
        field.getClass();
        int[] values = this.words.values;
        // An empty word array throws ArrayIndexOutOfBoundsException here.
        return values[values.length - 1];
    }

    @Override
    public final BigInteger getValue() {
        return this.field.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PointImpl)) {
            return false;
        } else {
            PointImpl otherPoint =  (PointImpl) other;
            FieldElementImpl otherField = otherPoint.field;
            return this.field.equals(otherField) && this.words.equals(otherPoint.words);
        }
    }

    @Override
    public final int hashCode() {
        // The value's hash is XORed with the words' hash rotated 16 bits, so both parts affect the
        // result. This stays consistent with equals because equal fields and equal Words hash the
        // same way.
        return this.field.value.hashCode() ^ Integer.rotateLeft(org.bouncycastle.util.Arrays.hashCode(this.words.values), 16);
    }


}
