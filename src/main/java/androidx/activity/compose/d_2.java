/*
 * Pairs a channel of BackEventCompat values with a coroutine that the constructor launches right
 * away from OnBackJobKt.onBackJob, passing it the callback, the handler and this object. a() shuts
 * both down, and e_2 creates, feeds and discards instances.
 */
package androidx.activity.compose;

import androidx.activity.BackEventCompat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public final class d_2 {

    public final Channel<BackEventCompat> b;
    public final Job c;
    /**
     * True only for an instance created by handleOnBackStarted; e_2 clears it when the gesture is
     * pressed or cancelled.
     */
    public boolean a;

    public d_2(CoroutineScope scope, boolean a, Function2 onBack, e_2 callback) {
        this.a = a;
        this.b = ChannelKt.Channel(-2, BufferOverflow.SUSPEND, null);
        this.c = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, OnBackJobKt.onBackJob(callback, onBack, this));
    }

    public final void a() {
        CancellationException exception = new CancellationException("onBack cancelled");
        // The channel is cancelled before the job, so no further events are accepted. Passing null
        // to the job's cancel uses the default cancellation cause.
        this.b.cancel(exception);
        this.c.cancel((CancellationException) null);
    }
}
