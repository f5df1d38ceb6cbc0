package serializers;

import kotlin.reflect.KClass;

/**
 * A serializer of a class hierarchy: the base class whose subclasses it reads.
 */
public interface PolymorphicBase {
    KClass<?> baseClass();
}
