package sdk.parameters;

import sdk.runtime.Bootstrap;

/**
 * Base class for a named SDK parameter.
 */
public abstract class AbstractSdkParameter {

    static {
        Bootstrap.initialize();
    }

    /**
     * Return the name of the parameter.
     *
     * @return the name of the parameter.
     */
    public abstract String getName();
}
