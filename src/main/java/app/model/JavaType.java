/*
 * A marker for types that adds nothing beyond annotation ownership.
 */
package app.model;

public interface JavaType extends JavaAnnotationOwner {
}
