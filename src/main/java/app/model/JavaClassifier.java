/*
 * A classifier that reports its reflected superclass, a typed list of type parameters and whether
 * it is a record.
 */
package app.model;

import java.util.List;

public interface JavaClassifier extends JavaElementBase, JavaTypeParameterized {
    kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType getSuperclass();

    List<JavaTypeParameter> getTypeParameterList();

    boolean isRecord();
}
