package views;

import com.adyen.checkout.ui.core.internal.ui.ViewProvider;

/**
 * Provider of the meal voucher view; it holds no state, so one instance serves all.
 */
public final class MealVoucherViewProvider implements ViewProvider {
    public static final MealVoucherViewProvider INSTANCE = new MealVoucherViewProvider();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private MealVoucherViewProvider() {
    }
}
