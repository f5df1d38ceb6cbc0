package descriptors;

/**
 * A single value with no elements.
 */
public abstract class PrimitiveKind extends SerialKind {

    public static final class StringKind extends PrimitiveKind {
        /**
         * One shared instance; the class holds no state.
         */
        public static final StringKind INSTANCE = new StringKind();
    }
}
