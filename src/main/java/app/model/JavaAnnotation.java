/*
 * Describes an annotation by its arguments, class ID and a reflected enum class. The arguments
 * come back as a raw ArrayList.
 */
package app.model;

import java.util.ArrayList;

public interface JavaAnnotation extends Translator {
    ArrayList getArguments();

    kotlin.reflect.jvm.internal.impl.name.ClassId getClassId();

    kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass getEnumValue();
}
