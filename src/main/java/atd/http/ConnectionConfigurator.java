package atd.http;

import java.net.HttpURLConnection;

/** Prepares a connection before it is used. */
abstract class ConnectionConfigurator {

    /**
     * Returns the connection to use, which may be the one it was given.
     */
    public abstract HttpURLConnection configure(HttpURLConnection connection);
}
