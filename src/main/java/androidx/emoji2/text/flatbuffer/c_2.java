package androidx.emoji2.text.flatbuffer;

/**
 * The shape of a one-time signature public key: c entries of a bytes each.
 */
public final class c_2 {
    public final int a;
    public final int c;

    /**
     * No checks, so zero or negative sizes are stored as given.
     */
    public c_2(int a, int c) {
        this.a = a;
        this.c = c;
    }
}
