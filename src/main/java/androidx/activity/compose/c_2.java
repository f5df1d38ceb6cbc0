/*
 * Bridges an OnBackPressedCallback to a Compose State that holds a Function0. Each back press
 * reads the state at that moment, so it invokes whichever lambda the state currently holds.
 */
package androidx.activity.compose;

import kotlin.jvm.functions.Function0;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.State;

public final class c_2 extends OnBackPressedCallback {
    public final State d;

    public c_2(boolean enabled, State onBackState) {
        super(enabled);
        this.d = onBackState;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        ((Function0) this.d.getValue()).invoke();
    }
}
