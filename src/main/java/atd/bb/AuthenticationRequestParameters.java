package atd.bb;

import atd.crypto.BlowfishParameters;

/**
 * The cursor of the private string decoders whose fields kept shrunk names (the decoders also name
 * it atd.bb.BuildConfig and atd.bb.ChallengeResult): plain mutable fields. Its key-order and round
 * steps are BlowfishParameters' reverse and tableLookup.
 */
public final class AuthenticationRequestParameters {
    public int index;
    public int left;
    public int right;
    public int getDeviceData;
    public int getSDKAppID;
    public int getSDKAppID_3;
    public int getSDKReferenceNumber;
    public int AuthenticationRequestParameters;

    /**
     * Same as permuteKeys: both only pass keys to BlowfishParameters.reverse, so either can stand
     * in.
     */
    public static void AuthenticationRequestParameters(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    public static void permuteKeys(int[] keys) {
        BlowfishParameters.reverse(keys);
    }

    /**
     * Same as roundFunction: both return BlowfishParameters.tableLookup(value) unchanged.
     */
    public static int getSDKTransactionID(int value) {
        return BlowfishParameters.tableLookup(value);
    }

    public static int roundFunction(int value) {
        return BlowfishParameters.tableLookup(value);
    }
}
