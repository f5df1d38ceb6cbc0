/*
 * An annotation owner that reports a qualified name, supertypes and fields matched by a
 * ClassFilter, with both lists typed as EmptyList.
 */
package app.model;

import kotlin.collections.EmptyList;

public interface JavaSupertypeOwner extends JavaAnnotationOwner, Translator {
    kotlin.reflect.jvm.internal.impl.name.FqName getClassIdOwner();

    EmptyList findFieldsByName(app.filter.ClassFilter filter);

    EmptyList getSupertypeList();
}
