package app.instant;

import com.adyen.checkout.ui.core.internal.ui.ComponentViewType;
import com.adyen.checkout.ui.core.internal.ui.ViewProvider;

/**
 * Implementation for {@link ComponentViewType} for displaying the instant payment view.
 */
public final class InstantViewProviderFactory implements ComponentViewType {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final InstantViewProviderFactory INSTANCE = new InstantViewProviderFactory();

    @Override
    public final ViewProvider getViewProvider() {
        // Builds a new provider on each call; nothing is cached.
        return new InstantViewProvider();
    }
}
