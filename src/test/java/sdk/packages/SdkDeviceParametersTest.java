/*
 * Reads three device parameters and compares each Success value with what the Robolectric device
 * reports: the OS release, the display density and the package installer.
 */
package sdk.packages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.deviceinfo.OsVersionParameter;
import sdk.display.DensityParameter;

@RunWith(RobolectricTestRunner.class)
public class SdkDeviceParametersTest {

    @Test
    public void releaseDensityAndInstallerComeFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Build.VERSION.RELEASE, value(new OsVersionParameter().getDeviceData()));
        assertEquals(app.getResources().getConfiguration().densityDpi, value(new DensityParameter(app).getDeviceData()));
        // The installer is set for the app's own package on the shadowed PackageManager before the
        // parameter is built, and the parameter must give back that package name.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        assertEquals("com.android.vending", value(new InstallerParameter(app).getDeviceData()));
    }

    private static Object value(DeviceParameterResult result) {
        // Casts to Success, so a Failure result makes the test fail with a ClassCastException
        // rather than a false match.
        return ((DeviceParameterResult.Success) result).getValue();
    }
}
