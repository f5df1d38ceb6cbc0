package app.instant;

import com.adyen.checkout.ui.core.internal.ui.ViewProvider;

/**
 * Provider of the instant payment view, handed out by InstantViewProviderFactory.
 */
public final class InstantViewProvider implements ViewProvider {
}
