/*
 * Reports an element's final, static and abstract flags and its Visibility.
 */
package app.model;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public interface JavaVisibilityOwner extends Translator {
	boolean isFinal();

	boolean isStatic();

	Visibility getVisibility();

	boolean isAbstract();
}
