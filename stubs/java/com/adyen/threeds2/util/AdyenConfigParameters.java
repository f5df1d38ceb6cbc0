// Stand-in for the 3-D Secure SDK's AdyenConfigParameters (the SDK is not served here): only the
// members the app calls.
package com.adyen.threeds2.util;

import com.adyen.threeds2.parameters.ConfigParameters;

import java.util.ArrayList;
import java.util.Collection;

public final class AdyenConfigParameters {
    /** The device parameters that must not be collected, as a comma-separated list of ids. */
    public static final String DEVICE_PARAMETER_BLOCK_LIST = "deviceParameterBlockList";

    private AdyenConfigParameters() {
    }

    /** The comma-separated values of a parameter of the default group; null when it is not set. */
    public static Collection<String> getParamValues(ConfigParameters parameters, String paramName) {
        String value = parameters.getParamValue(null, paramName);
        if (value == null) {
            return null;
        }
        Collection<String> values = new ArrayList<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                values.add(part.trim());
            }
        }
        return values;
    }
}
