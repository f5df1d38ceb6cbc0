package kotlin.reflect.jvm.internal.impl.builtins;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class c_2 {

    // app/retry -----------------------------------------------------------------------------

    /**
     * A Kotlin Duration of value units, in its packed long form.
     */
    public static long b0(double value, DurationUnit unit) {
        // The value may be fractional: 1.5 with SECONDS is one and a half seconds. A NaN value
        // throws IllegalArgumentException.
        return DurationKt.toDuration(value, unit);
    }
}
