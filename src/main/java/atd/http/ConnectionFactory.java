package atd.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Opens the connection a request is sent over. */
public interface ConnectionFactory {

    /**
     * Opening may do I/O, so failures surface here as IOException.
     */
    HttpURLConnection createConnection(String url) throws IOException;
}
