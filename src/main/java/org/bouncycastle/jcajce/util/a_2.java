package org.bouncycastle.jcajce.util;

import android.util.Log;

/**
 * A class the build merged from several small ones; each part adds its own members.
 */
public class a_2 {
    // app/payment: the Cash App Pay logger, a debug line under a tag.
    public void d1(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
