package atd.bb;

/**
 * The cursor of the private string decoders that carry a key character (atd.ar.BuildConfig,
 * atd.t.ChallengeResultCompleted, atd.u.getMessageVersion): plain mutable fields, with the shrunk
 * names the decoders use.
 */
public final class ChallengeResultError {
    public int index;
    public int getSDKTransactionID;
    public char getSDKReferenceNumber;
    public char lastChar;
}
