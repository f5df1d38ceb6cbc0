/*
 * Stateless view-type singleton. Each getViewProvider call builds a new IdealViewProvider instead
 * of reusing one.
 */
package app.ideal;

import com.adyen.checkout.ui.core.internal.ui.ComponentViewType;
import com.adyen.checkout.ui.core.internal.ui.ViewProvider;

/**
 * Implementation of {@link ComponentViewType} for displaying the iDEAL view.
 */
public final class IdealViewProviderFactory implements ComponentViewType {

    public static final IdealViewProviderFactory INSTANCE = new IdealViewProviderFactory();

    @Override
    public final ViewProvider getViewProvider() {
        return new IdealViewProvider();
    }
}
