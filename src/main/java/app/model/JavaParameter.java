/*
 * A parameter element that reports its JavaType and whether it is varargs.
 */
package app.model;

public interface JavaParameter extends JavaElementBase {
    JavaType getType();

    boolean isVararg();
}
