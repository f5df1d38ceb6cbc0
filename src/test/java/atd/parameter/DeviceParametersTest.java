/*
 * Checks the device-data collectors under Robolectric. Brand, build ID and build time come back as
 * Success holding the matching Build value, and the unsupported one as Failure with reason
 * UNSUPPORTED_OR_DEPRECATED. The boolean setting collector throws.
 */
package atd.parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceParametersTest {

    @Test
    public void buildCollectorsReadTheDeviceValuesOnEveryCall() {
        // Four rounds of fresh collectors must keep returning the same Build values.
        for (int i = 0; i < 4; i++) {
            assertEquals(Build.BRAND, value(new BrandParameter().getDeviceData()));
            assertEquals(Build.ID, value(new BuildIdParameter().getDeviceData()));
            assertEquals(Build.TIME, value(new TimeParameter().getDeviceData()));
            DeviceParameterResult unsupported = new UnsupportedParameter().getDeviceData();
            assertEquals(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED,
                    ((DeviceParameterResult.Failure) unsupported).getReason());
        }
    }

    @Test
    public void collectorThatNeedsAHiddenSettingNameFailsClearly() {
        try {
            new BooleanSettingParameter(RuntimeEnvironment.getApplication()).getDeviceData();
            fail();
        } catch (UnsupportedOperationException e) {
            // The message, which must start with "hidden method", doubles as the failure text if
            // it does not.
            assertTrue(e.getMessage(), e.getMessage().startsWith("hidden method"));
        }
    }

    private static Object value(DeviceParameterResult result) {
        // Casts to Success, so a Failure result ends the test with a ClassCastException.
        return ((DeviceParameterResult.Success) result).getValue();
    }
}
