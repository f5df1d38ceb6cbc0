/*
 * A JavaType whose getType returns a built-in PrimitiveType value.
 */
package app.model;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public interface JavaPrimitiveType extends JavaType {
    PrimitiveType getType();
}
