package descriptors;

/**
 * A value whose concrete type is one of several.
 */
public abstract class PolymorphicKind extends SerialKind {

    /**
     * A closed set of subtypes, one element for each.
     */
    public static final class Sealed extends PolymorphicKind {
        /**
         * One shared instance; the class holds no state.
         */
        public static final Sealed INSTANCE = new Sealed();
    }
}
