/*
 * Thin wrappers that make single platform calls: one reads the APK content signers from a
 * SigningInfo and drops the result, the others set a BottomAppBar's ambient and spot outline
 * shadow colours to transparent.
 */
package atd.az;

import android.content.pm.SigningInfo;
import android.graphics.Color;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class ShadowCompat {

    public static void readApkSigners(SigningInfo info) {
        info.getApkContentsSigners();
    }

    public static void clearAmbientShadow(BottomAppBar bar) {
        bar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void clearSpotShadow(BottomAppBar bar) {
        bar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }
}
