/*
 * A named element that reports the reflected type of its value.
 */
package app.model;

public interface JavaValueHolder extends JavaNamedElement {
	kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType getValueType();
}
