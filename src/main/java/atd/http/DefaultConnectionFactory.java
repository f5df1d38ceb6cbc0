package atd.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens connections through HttpConnectionFactory: HTTPS ones get its TLS socket factory, plain
 * ones go through ConnectionHolder.
 */
final class DefaultConnectionFactory extends HttpConnectionFactory implements ConnectionFactory {
    /**
     * One configurator per factory, reused for every connection it prepares.
     */
    private final ConnectionConfigurator configurator = new ConnectionHolder();

    @Override
    public HttpURLConnection createConnection(String url) throws IOException {
        return openConnection(url);
    }

    @Override
    public HttpURLConnection prepareConnection(HttpURLConnection connection) {
        // Whatever the configurator returns is used in place of the given connection.
        return configurator.configure(connection);
    }
}
