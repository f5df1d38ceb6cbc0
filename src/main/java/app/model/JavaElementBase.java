/*
 * The common element contract: annotations, visibility and naming, plus a lookup of the outer
 * class.
 */
package app.model;

public interface JavaElementBase extends JavaAnnotationOwner, JavaVisibilityOwner, JavaNamedOwner {
	kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass getOuterClassDef();
}
