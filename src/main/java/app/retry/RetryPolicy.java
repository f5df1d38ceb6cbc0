package app.retry;

import kotlin.reflect.jvm.internal.impl.builtins.c_2;
import kotlin.time.DurationUnit;

public final class RetryPolicy {

    /**
     * Upper bound on attempts; the delay below is a packed long, not milliseconds.
     */
    public final int maxAttempts = 4;
    // 1.5 seconds, packed as a Kotlin Duration value.
    public final long delay = c_2.b0(1.5, DurationUnit.SECONDS);
}
