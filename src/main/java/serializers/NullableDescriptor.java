package serializers;

import descriptors.Descriptor;

/**
 * The descriptor of a nullable value: the same elements as the descriptor it wraps.
 */
public final class NullableDescriptor implements Descriptor {
    public final Descriptor original;

    public NullableDescriptor(Descriptor original) {
        this.original = original;
    }

    @Override
    public String getElementName(int index) {
        // Delegates, so an index out of range fails exactly as it does in the wrapped descriptor.
        return original.getElementName(index);
    }
}
