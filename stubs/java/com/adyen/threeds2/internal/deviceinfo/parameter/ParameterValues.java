// Stand-in for the 3-D Secure SDK's internal ParameterValues (the SDK is not served here): reads a
// setting's text as a boolean.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public final class ParameterValues {

    private ParameterValues() {
    }

    /** "1"/"true" and "0"/"false" (any case, trimmed); null for anything else. */
    public static Boolean parseBoolean(String value) {
        String text = value.trim();
        if (text.equals("1") || text.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (text.equals("0") || text.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        return null;
    }
}
