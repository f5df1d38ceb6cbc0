package app.model;

/**
 * Has both getSimpleName and the inherited getName, of the same type.
 */
public interface JavaClassIdHolder extends JavaNamedElement {
    kotlin.reflect.jvm.internal.impl.name.f_2 getSimpleName();

    kotlin.reflect.jvm.internal.impl.name.b_2 getClassIdValue();
}
