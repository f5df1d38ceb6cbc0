// Stand-in for the 3-D Secure SDK's ConfigParameters (the SDK is not served here): the settings
// an app hands to the SDK, as named values in groups.
package com.adyen.threeds2.parameters;

import java.util.HashMap;
import java.util.Map;

public class ConfigParameters {
    private final Map<String, String> values = new HashMap<>();

    public void addParam(String group, String paramName, String paramValue) {
        values.put(group + "/" + paramName, paramValue);
    }

    public String getParamValue(String group, String paramName) {
        return values.get(group + "/" + paramName);
    }
}
