package androidx.activity.compose;

import app.function.ActionFunction;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.X;

public final class c_2 extends OnBackPressedCallback {
    public final X d;

    public c_2(boolean enabled, X onBackState) {
        super(enabled);
        this.d = onBackState;
    }

    /**
     * Runs the action d holds at press time, not one captured at construction.
     */
    @Override // androidx.activity.OnBackPressedCallback
    public final void b() {
        ((ActionFunction) this.d.getValue()).invoke();
    }
}
