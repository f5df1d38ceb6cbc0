package org.bouncycastle.jcajce.provider.asymmetric.ec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class a_2 {

    // app: the start-up check of the network.
    /**
     * The kind of the connected network (e.g. "WIFI"), "" when none is connected, or a text
     * ending in ERROR when the state can't be read.
     */
    public static String m(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            return network != null && network.isConnected() ? network.getTypeName() : "";
        } catch (Exception e) {
            return "NETWORK_STATE_ERROR";
        }
    }

    // crypto/bike: BikeParameters' half-power table.
    /**
     * Returns 2^-n mod r for an odd r, where r32 is (-r)^-1 mod 2^32: each Montgomery
     * step adds the multiple of r that clears the low bits, then drops up to 32 of them.
     */
    public static int j(int r, int r32, int n) {
        long p = 1;
        for (int k = n; k > 0; ) {
            int bits = Math.min(k, 32);
            long m = (p * r32) & ((1L << bits) - 1);
            p = (p + m * r) >>> bits;
            k -= bits;
        }
        return (int) (p >= r ? p - r : p);
    }
}
