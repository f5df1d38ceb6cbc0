/*
 * Holds three public integer settings and two static helpers: one reverses an array in place, the
 * other is a Blowfish-style round function over shared S-box tables.
 */
package atd.crypto;

public final class BlowfishParameters {
    public int mode;
    public int rounds;
    public int seed;

    public static void reverse(int[] input) { // flip positions
        // Stops at the midpoint so each pair swaps once; an odd length keeps its middle, e.g.
        // [1,2,3] becomes [3,2,1].
        for (int i = 0; i < input.length / 2; i++) {
            int temp = input[i];
            input[i] = input[input.length - i - 1];
            input[input.length - i - 1] = temp;
        }
    }

    // Blowfish-style round function: ((S0[a] + S1[b]) ^ S2[c]) + S3[d] over the four bytes of the input
    public static int tableLookup(final int value) {
        int[][] sBoxes = SBoxTables.Initial.sBoxes;
        final int index0 = (value >>> 24) & 0xFF;
        final int index1 = (value >>> 16) & 0xFF;
        final int index2 = (value >>> 8) & 0xFF;
        final int index3 = value & 0xFF;
        // The additions wrap modulo 2^32 through int overflow.
        return ((sBoxes[0][index0] + sBoxes[1][index1]) ^ sBoxes[2][index2]) + sBoxes[3][index3];
    }
}
