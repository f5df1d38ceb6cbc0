package app.model;

/**
 * Common base of every element of the Java model; declares nothing itself.
 */
public interface Translator {
}
