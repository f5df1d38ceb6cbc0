/*
 * Runs a Compose back handler through the predictive-back lifecycle. A start replaces any running
 * d_2 with a fresh one when the callback is enabled, and each progress event is pushed into that
 * instance's channel. A press closes the channel so the job sees the end of the stream. The shared
 * fields d and e must be set before any event arrives, because every new d_2 takes its scope and
 * handler from them. Field g is set by a start and cleared by the matching press or cancel.
 */
package androidx.activity.compose;

import kotlin.jvm.functions.Function2;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;

public final class e_2 extends OnBackPressedCallback {

    public boolean g;
    public CoroutineScope d;
    public Function2<? super Flow<BackEventCompat>, ? super Continuation<? super Unit>, ? extends Object> e;
    public d_2 f;

    public e_2() {
        super(false);
        throw null;
    }

    public e_2(boolean z) {
        super(z);
    }

    /**
     * Cancels any live instance and clears both its flag a and g.
     */
    // androidx.activity.OnBackPressedCallback in activity 1.8+; the activity used here has no predictive back.
    public final void handleOnBackCancelled() {
        d_2 instance = this.f;
        if (instance != null) {
            instance.a();
        }
        d_2 current = this.f;
        if (current != null) {
            current.a = false;
        }
        this.g = false;
    }

    @Override  // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        CoroutineScope scope = this.d;
        Function2<? super Flow<BackEventCompat>, ? super Continuation<? super Unit>, ? extends Object> onBack = this.e;
        // An instance that no started gesture created is cancelled and dropped, so a plain press
        // runs on a new job. An instance from a started gesture is kept, so the progress it has
        // already collected can finish.
        if (f != null && !f.a) {
            f.a();
            f = null;
        }
        if (f == null) {
            // Created with a false, because this press did not come through handleOnBackStarted.
            f = new d_2(scope, false, onBack, this);
        }
        d_2 instance = this.f;

       if (instance != null) {
           Channel<BackEventCompat> channel = instance.b;
           // Closing rather than cancelling lets the handler drain any buffered events and return
           // normally.
           channel.close(null);
       }

       if (instance != null) {
           instance.a = false;
       }
       this.g = false;
    }

    // androidx.activity.OnBackPressedCallback in activity 1.8+
    public final void handleOnBackProgressed(BackEventCompat backEvent) {
        d_2 instance = this.f;
        if (instance != null) OnBackJobKt.trySend(instance.b, backEvent);
    }

    // androidx.activity.OnBackPressedCallback in activity 1.8+
    public final void handleOnBackStarted(BackEventCompat backEvent) {
        d_2 instance = this.f;
        // Any earlier instance is cancelled first, so two jobs never consume the same gesture.
        if (instance != null) instance.a();
        if (isEnabled())
            this.f = new d_2(this.d, true, this.e, this);

        this.g = true;
    }
}
