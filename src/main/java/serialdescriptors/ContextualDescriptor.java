package serialdescriptors;

import kotlin.reflect.KClass;

/**
 * A descriptor whose serializer is chosen at run time from the module; it captures the class.
 */
public final class ContextualDescriptor implements Descriptor {
    public final Descriptor original;
    public final KClass<?> kClass;

    public ContextualDescriptor(Descriptor original, KClass<?> kClass) {
        this.original = original;
        this.kClass = kClass;
    }
}
