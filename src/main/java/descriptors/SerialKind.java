package descriptors;

/**
 * The kind of value a descriptor describes.
 */
public abstract class SerialKind {

    /**
     * The null value: a descriptor of this kind has no elements.
     */
    public static final class NullKind extends SerialKind {
        /**
         * One shared instance; the class holds no state.
         */
        public static final NullKind INSTANCE = new NullKind();
    }
}
