/*
 * A JavaType that also reports the reflected type of a field.
 */
package app.model;

public interface JavaFieldLike extends JavaType {
	kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType getFieldType();
}
