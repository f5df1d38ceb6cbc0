// Stand-in for org.bouncycastle.util.Arrays (bcprov is not a dependency of this build): only the
// members the tree calls.
package org.bouncycastle.util;

public final class Arrays {

    private Arrays() {
    }

    public static int hashCode(int[] data) {
        return java.util.Arrays.hashCode(data);
    }

    public static byte[] clone(byte[] data) {
        return data == null ? null : data.clone();
    }
}
