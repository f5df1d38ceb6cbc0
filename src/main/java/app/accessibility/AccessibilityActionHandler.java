package app.accessibility;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

/**
 * The listener that TouchExplorationListener forwards to: androidx's touch-exploration listener.
 */
public interface AccessibilityActionHandler
        extends AccessibilityManagerCompat.TouchExplorationStateChangeListener {
}
