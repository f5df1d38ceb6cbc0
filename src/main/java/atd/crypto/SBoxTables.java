package atd.crypto;

/**
 * The substitution tables of the decoders' round function (BlowfishParameters.tableLookup). They
 * belong to the hidden string decoders, whose data is blank in this tree: the four tables are
 * empty, so a lookup fails.
 */
public final class SBoxTables {

    private SBoxTables() {
    }

    public static final class Initial {
        /**
         * Four tables of length zero: any index into one throws ArrayIndexOutOfBoundsException.
         */
        public static final int[][] sBoxes = new int[4][0];

        private Initial() {
        }
    }
}
