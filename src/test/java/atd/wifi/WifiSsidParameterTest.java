/*
 * Checks that WifiSsidParameter reports a missing-permission failure until ACCESS_WIFI_STATE is
 * granted, and after that reads the SSID that was set on the shadowed WifiManager's connection
 * info.
 */
package atd.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiSsidParameterTest {

    @Test
    public void readsTheSsidOnlyWithTheWifiStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("park-guest");
        // The SSID goes onto the shadowed WifiManager's connection info before any parameter is
        // built. The expected value later wraps the name in double quotes, which is how
        // WifiInfo.getSSID returns it.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        DeviceParameterResult denied = new WifiSsidParameter(app).getDeviceData();
        assertEquals(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION,
                ((DeviceParameterResult.Failure) denied).getReason());

        shadowOf(app).grantPermissions("android.permission.ACCESS_WIFI_STATE");
        // Three fresh instances in a row must each give the same quoted SSID once the permission
        // is granted, so the result cannot depend on being the first read.
        for (int i = 0; i < 3; i++) {
            DeviceParameterResult ssid = new WifiSsidParameter(app).getDeviceData();
            assertEquals("\"park-guest\"", ((DeviceParameterResult.Success) ssid).getValue());
        }
    }
}
