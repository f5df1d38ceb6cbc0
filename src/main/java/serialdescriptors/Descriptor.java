package serialdescriptors;

/**
 * The description of a serialized type (its schema).
 */
public interface Descriptor {
}
