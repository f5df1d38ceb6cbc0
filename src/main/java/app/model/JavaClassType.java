/*
 * An element that wraps one JavaType and inherits the base element capabilities.
 */
package app.model;

public interface JavaClassType extends JavaElementBase {
    JavaType getType();
}
