/*
 * A named element carrying an untyped value; callers must cast the Object it returns.
 */
package app.model;

public interface JavaLiteral extends JavaNamedElement {
    Object getValue();
}
