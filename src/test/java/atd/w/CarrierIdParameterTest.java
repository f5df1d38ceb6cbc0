/*
 * Checks that CarrierIdParameter reports the SIM-specific carrier ID that the TelephonyManager
 * gives, wrapped as a Success value.
 */
package atd.w;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarrierIdParameterTest {

    @Test
    public void readsTheSimSpecificCarrierId() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow of the application's telephony service is set to 1894, so the collector's
        // value must come from that service.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSpecificCarrierId(1894);
        // Three fresh collectors in a row must each read 1894.
        for (int i = 0; i < 3; i++) {
            DeviceParameterResult id = new CarrierIdParameter(app).getDeviceData();
            assertEquals(1894, ((DeviceParameterResult.Success) id).getValue());
        }
    }
}
