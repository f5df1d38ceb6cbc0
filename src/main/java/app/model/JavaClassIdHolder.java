/*
 * A named element that also supplies a simple name and a class ID.
 */
package app.model;

public interface JavaClassIdHolder extends JavaNamedElement {
    kotlin.reflect.jvm.internal.impl.name.Name getSimpleName();

    kotlin.reflect.jvm.internal.impl.name.ClassId getClassIdValue();
}
