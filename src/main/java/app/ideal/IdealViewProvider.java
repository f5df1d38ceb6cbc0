package app.ideal;

import com.adyen.checkout.ui.core.internal.ui.ViewProvider;

/**
 * Provider of the iDEAL view, handed out by IdealViewProviderFactory.
 */
public final class IdealViewProvider implements ViewProvider {
}
