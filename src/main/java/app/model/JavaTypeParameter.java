/*
 * A type parameter with a name, a reified flag and its JavaType.
 */
package app.model;

public interface JavaTypeParameter extends JavaAnnotationOwner {
	kotlin.reflect.jvm.internal.impl.name.Name getName();

	boolean isReified();

	JavaType getType();
}
