/*
 * A subtype of Source that declares no members of its own.
 */
package app.parse;

public interface TypedSource<T> extends Source<T> {
}
