/*
 * A Translator that also reports a Name, with the same method shape as JavaNamedElement.
 */
package app.model;

public interface JavaNamedOwner extends Translator {
	kotlin.reflect.jvm.internal.impl.name.Name getName();
}
