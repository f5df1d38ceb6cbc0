package serialdescriptors;

import descriptors.Descriptor;
import kotlin.reflect.KClass;

/**
 * The descriptor of a value whose serializer is looked up by its class at run time; it carries
 * that class beside the descriptor it stands for.
 */
public final class ContextualDescriptor implements Descriptor {
    public final Descriptor original;
    public final KClass<?> kClass;

    public ContextualDescriptor(Descriptor original, KClass<?> kClass) {
        this.original = original;
        this.kClass = kClass;
    }

    @Override
    public String getElementName(int index) {
        // Names come from the wrapped descriptor, so this has the same elements and indexes as the
        // one it stands for.
        return original.getElementName(index);
    }
}
