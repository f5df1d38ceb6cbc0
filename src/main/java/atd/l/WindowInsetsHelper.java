/*
 * Static wrappers over Window and WindowInsets calls: one hides overlay windows over a window, and
 * two return the top-left (0) or top-right (1) rounded corner, possibly null.
 */
package atd.l;

import android.view.RoundedCorner;
import android.view.Window;
import android.view.WindowInsets;

public final class WindowInsetsHelper {
    public static void hideOverlayWindows(Window window) {
        window.setHideOverlayWindows(true);
    }
    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(0);
    }
    public static RoundedCorner getTopRightRoundedCorner(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(1);
    }
}
