/*
 * Reads the device-parameter block list from a ConfigParameters through
 * AdyenConfigParameters.getParamValues. Callers go through getSDKAppID, which packs the parameters
 * into args[0] for readBlockList; each call also rewrites two static int fields.
 */
package app.provider;

import com.adyen.threeds2.parameters.ConfigParameters;
import com.adyen.threeds2.util.AdyenConfigParameters;

import java.util.Collection;

public final class DeviceBlockListReader
{
    private static int counter = 1;
    private static int state = 0;
    /**
     * args[0] must be a ConfigParameters or the cast throws ClassCastException; an empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Object readBlockList(Object[] args, int firstFlag, int secondFlag, int timeMillis) {
        ConfigParameters parameters = (ConfigParameters)args[0];

        // Scrambles the two counters; the returned list does not depend on them.
        int currentState = DeviceBlockListReader.state;
        int shared = currentState & 39;
        int merged = currentState ^ 39 | shared;
        // Example: from state 0, shared is 0, merged is 39 and counter becomes 39; the later
        // update then sets state to 44.
        DeviceBlockListReader.counter = ((shared ^ merged) + ((merged & shared) << 1)) % 128;

        Collection<String> blockList = AdyenConfigParameters.getParamValues(parameters,
                AdyenConfigParameters.DEVICE_PARAMETER_BLOCK_LIST);

        int currentCounter = DeviceBlockListReader.counter;
        DeviceBlockListReader.state = (-2 - ~((currentCounter & 6) + (currentCounter | 6))) % 128;
        return blockList;
    }

    public static Collection<String> getSDKAppID(ConfigParameters parameters) {
        return (Collection)DeviceBlockListReader.readBlockList(new Object[]{parameters}, 572501821, -572501821, (int)System.currentTimeMillis());
    }

}
