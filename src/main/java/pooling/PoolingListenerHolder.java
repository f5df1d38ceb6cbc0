package pooling;

import java.util.ArrayList;

/**
 * The listeners a view keeps (as a tag) to hear when its pooling container releases it.
 */
public final class PoolingListenerHolder {
    /**
     * Listeners are kept in the order added, and adding one twice keeps both entries.
     */
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onRelease();
    }
}
