/*
 * The root contract for anything that reports a Name.
 */
package app.model;

public interface JavaNamedElement {
	kotlin.reflect.jvm.internal.impl.name.Name getName();
}
