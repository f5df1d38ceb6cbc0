/*
 * Holds what Descriptors.build gathered: a name, a kind, type parameters, and the builder's
 * element names and descriptors. The names and descriptors sit in two lists that line up by
 * position.
 */
package descriptors;

import java.util.List;

/**
 * A descriptor made by {@link Descriptors#build}: a name, a kind and the elements its builder added.
 */
public final class BuiltDescriptor implements Descriptor {
    public final String serialName;
    public final SerialKind kind;
    public final Descriptor[] typeParameters;
    public final List<String> elementNames;
    public final List<Descriptor> elementDescriptors;

    public BuiltDescriptor(String serialName, SerialKind kind, Descriptor[] typeParameters,
            List<String> elementNames, List<Descriptor> elementDescriptors) {
        this.serialName = serialName;
        this.kind = kind;
        this.typeParameters = typeParameters;
        this.elementNames = elementNames;
        this.elementDescriptors = elementDescriptors;
    }

    @Override
    public String getElementName(int index) {
        // An index outside 0..size-1 throws, as List.get does.
        return elementNames.get(index);
    }

    @Override
    public String toString() {
        // Prints the name followed by the names list, e.g. Point[x, y].
        return serialName + elementNames;
    }
}
