/*
 * A named element whose owner type is a reflected annotation.
 */
package app.model;

public interface JavaTypedElement extends JavaNamedElement {
	kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation getOwnerType();
}
