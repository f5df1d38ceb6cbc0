package deserialization;

/**
 * Reads one type of value from a decoder.
 */
public interface Deserializer {
}
