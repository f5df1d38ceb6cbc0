// Stand-in for the 3-D Secure SDK's ConfigParameters (the SDK is not served here): the settings
// an app hands to the SDK, as named values in groups.
package com.adyen.threeds2.parameters;

public class ConfigParameters {
    /** The app hands the SDK no settings (nothing adds one), so every value is unset. */
    public String getParamValue(String group, String paramName) {
        return null;
    }
}
