/*
 * Wraps one raw key as a SecretKeySpec for the method's key algorithm and keeps its two halves as
 * separate keys: the first half under the first-half algorithm, the second under the key
 * algorithm. Both getters go through dispatch, whose argument arithmetic decides which stored half
 * is returned.
 */
package atd.crypto;

import androidx.concurrent.futures.a_2;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class SplitSecretKey extends SecretKeySpec {
    private static int callSeed;
    private static int callStep = 1;
    private final SecretKey secondHalfKey;
    private final SecretKey firstHalfKey;

    public SplitSecretKey(byte[] bs, EncryptionMethod method) {
        // SecretKeySpec rejects a null or empty key with IllegalArgumentException, so a
        // zero-length key fails here.
        super(bs, method.getKeyAlgorithm());
        int length = bs.length;
        // Integer division puts the extra byte of an odd length in the second half: 5 bytes split
        // into 2 and 3.
        int i = length / 2;
        secondHalfKey = new SecretKeySpec(Arrays.copyOfRange(bs, i, length), method.getKeyAlgorithm());
        firstHalfKey = new SecretKeySpec(Arrays.copyOfRange(bs, 0, i), method.getFirstHalfAlgorithm());
    }

    private static Object readSecondHalfKey(Object[] os) {
        SplitSecretKey id = (SplitSecretKey) os[0];
        int step = SplitSecretKey.callStep;
        int i = step & 0x6d;
        callSeed = a_2.x(i, ~(step ^ 0x6d | i), 1, 128);
        SecretKey key = id.secondHalfKey;
        int i1 = (step & ~0x51 | ~step & 0x51) + ((step & 0x51) << 1);
        callSeed = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return key;
    }

    // The arithmetic on the arguments selects which half of the key is read.
    public static Object dispatch(Object[] os, int i, int i1, int i2) {
        // The expression reduces bit by bit to i + i1, whatever i2 is: getSecondHalfKey passes a
        // pair summing to 1, getFirstHalfKey a pair summing to 0, and only a sum of exactly 1
        // reads the second half.
        int i3 = ~i;
        int i4 = ~(i | i1);
        return (i1 | ~(i2 | i3)) * 376
                + ((~(i | ~i2) | i4) * -376 + ((~(~i1 | i3) | i2 | i4) * 376 + (i1 * -375 + i * -375))) != 1
                ? readFirstHalfKey(os) : readSecondHalfKey(os);
    }

    public final SecretKey getSecondHalfKey() {
        // Changing either constant changes the sum that dispatch tests.
        return (SecretKey) dispatch(new Object[]{this}, -786837472, 786837473, System.identityHashCode(this));
    }

    private static Object readFirstHalfKey(Object[] os) {
        SplitSecretKey id = (SplitSecretKey) os[0];
        int step = SplitSecretKey.callStep;
        int i = (step & 0x1c) + (step | 0x1c);
        int i1 = ~i + (i << 1);
        callSeed = i1 % 128;
        int i2 = i1 % 2;
        SecretKey key = id.firstHalfKey;
        if (i2 != 0) {
            throw null;
        }
        return key;
    }

    public final Key getFirstHalfKey() {
        return (Key) dispatch(new Object[]{this}, -1318474634, 1318474634, System.identityHashCode(this));
    }

    public SplitSecretKey(SecretKey key, EncryptionMethod method) {
        // Rebuilds from the encoded bytes, so the method's algorithm names replace the source
        // key's algorithm.
        this(key.getEncoded(), method);
    }
}
