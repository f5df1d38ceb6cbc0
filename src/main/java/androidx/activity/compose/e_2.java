package androidx.activity.compose;

import app.function.SuspendAction;

import androidx.activity.BackEventCompat;
import androidx.activity.OnBackPressedCallback;

import kotlin.r_2;
import kotlinx.coroutines.channels.BufferedChannel;

public final class e_2 extends OnBackPressedCallback {

    public boolean g;
    public kotlinx.coroutines.internal.c_2 d;
    public SuspendAction<? super kotlinx.coroutines.flow.d_2<BackEventCompat>, ? super kotlin.coroutines.c_2<? super r_2>, ? extends Object> e;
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
    @Override  // androidx.activity.OnBackPressedCallback
    public final void a() {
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
    public final void b() {
        kotlinx.coroutines.internal.c_2 scope = this.d;
        SuspendAction<? super kotlinx.coroutines.flow.d_2<BackEventCompat>, ? super kotlin.coroutines.c_2<? super r_2>, ? extends Object> onBack = this.e;
        // An instance whose flag a is false is cancelled and replaced. One with a true is reused
        // for this event.
        if (f != null && !f.a) {
            f.a();
            f = null;
        }
        if (f == null) {
            f = new d_2(scope, false, onBack, this);
        }
        d_2 instance = this.f;

       if (instance != null) {
           BufferedChannel channel = instance.b;
           channel.i(null);
       }

       if (instance != null) {
           instance.a = false;
       }
       this.g = false;
    }

    @Override  // androidx.activity.OnBackPressedCallback
    public final void c(BackEventCompat backEvent) {
        super.c(backEvent);
        d_2 instance = this.f;
        // Progress events go to the current instance's channel. They are dropped when no instance
        // exists.
        if (instance != null) instance.b.l(backEvent);
    }

    @Override  // androidx.activity.OnBackPressedCallback
    public final void d(BackEventCompat backEvent) {
        super.d(backEvent);
        d_2 instance = this.f;
        if (instance != null) instance.a();
        if (a)
            this.f = new d_2(this.d, true, this.e, this);

        // g is set only here, and cleared in a() and b(), so it stays true from a start until the
        // next a() or b().
        this.g = true;
    }
}
