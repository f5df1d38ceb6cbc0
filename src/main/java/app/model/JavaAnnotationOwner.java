/*
 * Lets an element return all its annotations or find one by fully qualified name.
 */
package app.model;

import java.util.Collection;

public interface JavaAnnotationOwner extends Translator {
	JavaAnnotation findAnnotation(kotlin.reflect.jvm.internal.impl.name.FqName name);

	Collection<JavaAnnotation> getAnnotations();
}
