package descriptors;

/**
 * A value made of other values: a map of keys to values, or a list.
 */
public abstract class StructureKind extends SerialKind {

    public static final class MapKind extends StructureKind {
        /**
         * One shared instance; the class holds no state.
         */
        public static final MapKind INSTANCE = new MapKind();
    }

    public static final class ListKind extends StructureKind {
        /**
         * One shared instance, also stateless.
         */
        public static final ListKind INSTANCE = new ListKind();
    }
}
