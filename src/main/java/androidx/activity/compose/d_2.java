package androidx.activity.compose;

import app.function.SuspendAction;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.D_2;
import kotlinx.coroutines.G_2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.h_2;

public final class d_2 {

    public final BufferedChannel b;
    public final G_2 c;
    public boolean a;

    public d_2(kotlinx.coroutines.internal.c_2 scope, boolean a, SuspendAction onBack, e_2 callback) {
        this.a = a;
        this.b = h_2.a(-2, 4, BufferOverflow.SUSPEND);
        // The job c is started with callback and onBack as soon as the instance is created.
        this.c = D_2.o(scope, null, null, new OnBackInstance$job$1(callback, onBack, this, null), 3);
    }

    /**
     * Closes channel b with an "onBack cancelled" cause, then cancels job c. Flag a is left for
     * callers to clear.
     */
    public final void a() {
        CancellationException exception = new CancellationException("onBack cancelled");
        this.b.r(exception);
        this.c.c(null);
    }
}
