/*
 * Abstract UI state whose only shown subclass is a no-op state shared through a single instance.
 */
package ui.state;

public abstract class ComponentState
implements model.UiState {

    public static final class NoOpState
    extends ComponentState {
        public static final NoOpState INSTANCE = new NoOpState();
    }
}
