package serializers;

import serialdescriptors.Descriptor;

/**
 * The descriptor of the nullable form of a type: the original type's descriptor, marked nullable.
 */
public final class NullableDescriptor implements Descriptor {
    public final Descriptor original;

    public NullableDescriptor(Descriptor original) {
        this.original = original;
    }
}
