/*
 * Adapts an AccessibilityActionHandler to a touch-exploration listener, passing each enabled flag
 * straight to it.
 */
package app.accessibility;

import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

/**
 * Forwarding [TouchExplorationStateChangeListener].
 */
public final class TouchExplorationListener
implements
        AccessibilityManager.TouchExplorationStateChangeListener {
    @NonNull
    public final AccessibilityActionHandler delegate;

    public TouchExplorationListener(
            @NonNull AccessibilityActionHandler delegate
    ) {
        this.delegate = delegate;
    }

    /**
     * Equality and hash both come from the delegate alone, so two wrappers built around the same
     * handler match. For example, a new wrapper finds an earlier one in an equality-based
     * collection of listeners.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TouchExplorationListener)) {
            return false;
        }

        return this.delegate.equals(((TouchExplorationListener) other).delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(
            boolean enabled
    ) {
        this.delegate.onTouchExplorationStateChanged(enabled);
    }
}
