package atd.cipher;

import atd.crypto.BlowfishParameters;

/**
 * The cursor of the private string decoders: plain mutable fields that a decoder and its
 * registry helpers step through (indices, lengths, a pair table's rows and columns, the halves of a
 * Feistel block, the current and previous character). The decoders name it in many ways
 * (DecodeState, DecodeCursor, IndexHolder, BlockState, ShiftState, ...).
 * <p>
 * The key-order and round steps of the Feistel decoders are BlowfishParameters' reverse and
 * tableLookup. The keyed character steps (prepare, unpack, expand, decode) belong to the hidden
 * decoders and are not in this build: they fail.
 */
public final class CipherState {
    public int index;
    public int position;
    public int length;
    public int offset;
    public int count;
    public int seed;
    public int key;
    public int rotation;
    public int shift;
    public int dataIndex;
    public int left;
    public int right;
    public int row1;
    public int row2;
    public int column1;
    public int column2;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char current;
    public char previous;
    public char currentChar;
    public char lastChar;
    public char first;
    public char second;
    public char firstChar;
    public char secondChar;
    public char output;
    public char value;

    /**
     * reverse, reverseKeys, prepareKey, prepareKeys and swapKeys all only call
     * BlowfishParameters.reverse, so any one can replace another.
     */
    public static void reverse(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    public static void reverseKeys(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    public static void prepareKey(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    public static void prepareKeys(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    public static void swapKeys(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    /**
     * roundFunction, round and mix all return BlowfishParameters.tableLookup(value) and are
     * interchangeable.
     */
    public static int roundFunction(int value) {
        return BlowfishParameters.tableLookup(value);
    }

    public static int round(int value) {
        return BlowfishParameters.tableLookup(value);
    }

    public static int mix(int value) {
        return BlowfishParameters.tableLookup(value);
    }

    /**
     * key, data and length are never read; the call fails before using them.
     */
    public static char[] prepare(long key, char[] data, int length) {
        throw hidden("prepare");
    }

    public static char[] unpack(long key, char[] data, int length) {
        throw hidden("unpack");
    }

    public static char[] expand(long key, char[] data, int length) {
        throw hidden("expand");
    }

    public static char[] decode(long key, char[] data, int length) {
        throw hidden("decode");
    }

    /**
     * Returns rather than throws, so each caller writes throw and the compiler sees the method
     * end.
     */
    private static UnsupportedOperationException hidden(String step) {
        return new UnsupportedOperationException("keyed decoder step " + step + " is part of the hidden string decoder and not available");
    }
}
