package com.google.android.gms.measurement.internal;

/**
 * Small outlined helpers that several parts of the app call by this shrunk name.
 */
public final class a_2 {
    private a_2() {
    }

    // app/anim: (a - b) * c + d, the linear step between two table values.
    public static float a(float a, float b, float c, float d) {
        // Example: a=5, b=3, c=0.5, d=1 gives (5 - 3) * 0.5 + 1 = 2.
        return (a - b) * c + d;
    }

    // ui/state: appends a boolean field and the closing text to a toString under construction.
    public static String l(StringBuilder builder, boolean value, String end) {
        // Also changes the builder passed in; the returned text is its whole content.
        return builder.append(value).append(end).toString();
    }
}
