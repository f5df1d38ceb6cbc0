package descriptors;

/**
 * Describes the shape of a serialized value: its kind and its named elements, addressed by
 * position.
 */
public interface Descriptor {
    /**
     * The index is the element's position, counted from 0 in the order the builder added them.
     */
    String getElementName(int index);
}
