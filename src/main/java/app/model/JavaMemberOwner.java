/*
 * A marker that joins annotation ownership and naming and declares no members of its own.
 */
package app.model;

public interface JavaMemberOwner extends JavaAnnotationOwner, JavaNamedOwner {
}
