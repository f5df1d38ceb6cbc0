/*
 * Describes a single value by its name and primitive kind; it has no elements, so it rejects every
 * element lookup.
 */
package primitives;

import descriptors.Descriptor;
import descriptors.PrimitiveKind;

/**
 * Describes a single value: a name and a primitive kind, no elements.
 */
public final class PrimitiveDescriptor implements Descriptor {
    public final String serialName;
    public final PrimitiveKind kind;

    public PrimitiveDescriptor(String serialName, PrimitiveKind kind) {
        this.serialName = serialName;
        this.kind = kind;
    }

    @Override
    public String getElementName(int index) {
        // Every index throws, even 0, with a message that names the descriptor.
        throw new IndexOutOfBoundsException(serialName + " has no elements");
    }

    @Override
    public String toString() {
        return serialName;
    }
}
