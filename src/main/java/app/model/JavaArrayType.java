/*
 * An array type that reports its component type and whether it is varargs.
 */
package app.model;

public interface JavaArrayType extends JavaType {
	boolean isVararg();

	kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaType getComponentType();
}
