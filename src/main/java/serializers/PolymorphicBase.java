package serializers;

import app.parse.TypedSource;
import kotlin.reflect.KClass;

/**
 * A serializer for the subtypes of one base class, picked by serial name.
 */
public interface PolymorphicBase extends TypedSource<Object> {
    /**
     * The base class whose subtypes this serializer picks among.
     */
    KClass<?> baseClass();
}
