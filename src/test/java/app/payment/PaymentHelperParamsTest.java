/*
 * Checks how PaymentHelper.mapToParams turns a checkout configuration with one meal voucher entry
 * into MealVoucherParams. The configuration's locale, environment, client key and amount carry
 * over. A drop-in override and unset switches change the flags.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adyen.checkout.components.core.Amount;
import com.adyen.checkout.components.core.e_2;
import com.adyen.checkout.core.Environment;
import com.adyen.checkout.mealvoucherfr.b_2;

import java.util.Collections;
import java.util.Locale;

import mealvoucher.MealVoucherParams;

import org.junit.Test;

import params.DropInOverrideParams;

public class PaymentHelperParamsTest {
    /**
     * Builds a configuration with amount 1250 in EUR; a null type leaves the per-method map empty,
     * otherwise it holds the voucher entry under that type.
     */
    private static e_2 configuration(Locale locale, String type, b_2 mealVoucher) {
        Amount amount = new Amount();
        amount.setCurrency("EUR");
        amount.setValue(1250);
        return new e_2(Environment.d, "test_key", locale, amount, null,
                type == null ? Collections.emptyMap() : Collections.singletonMap(type, mealVoucher));
    }

    @Test
    public void paramsCarryTheConfigurationsValues() {
        // The configuration's FRANCE locale wins over the ITALY argument; both switches in the
        // entry are false and no drop-in override is given, so all three flags stay false.
        MealVoucherParams params = new PaymentHelper(0).mapToParams(
                configuration(Locale.FRANCE, "mealVoucher_FR", new b_2(false, false)), Locale.ITALY, null, null);
        assertEquals(Locale.FRANCE, params.shopperLocale());
        assertSame(Environment.d, params.environment());
        assertEquals("test_key", params.clientKey());
        assertEquals(1250, params.amount().getValue());
        assertFalse(params.isCreatedByDropIn());
        assertFalse(params.isStorePaymentFieldVisible);
        assertFalse(params.isPartialPaymentSupported);
    }

    @Test
    public void dropInOverrideWinsAndUnsetSwitchesDefaultToTrue() {
        // Without a locale in the configuration, the ITALY argument is used. The override marks
        // the params as created by drop-in, and both switches come out true even though the entry
        // sets the first to false and leaves the second null.
        MealVoucherParams params = new PaymentHelper(0).mapToParams(
                configuration(null, "mealVoucher_FR", new b_2(false, null)), Locale.ITALY,
                new DropInOverrideParams(true), null);
        assertEquals(Locale.ITALY, params.shopperLocale());
        assertTrue(params.isCreatedByDropIn());
        assertTrue(params.isStorePaymentFieldVisible);
        assertTrue(params.isPartialPaymentSupported);
    }
}
