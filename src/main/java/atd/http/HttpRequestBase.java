/*
 * Sends an HTTP request through HttpURLConnection and gathers the status, headers, message and
 * body into a ChallengeResultError through its Builder. In send, openConnection builds the
 * connection from the request's URL, method and headers, using the subclass's timeouts. send then
 * connects, writes the body when the method has one, and reads the response through readResponse
 * and readBytes. A finally block disconnects whenever a connection was opened. The static dispatch
 * routes an integer selector to these operations and rethrows any failure unwrapped.
 */
package atd.http;


import atd.c.ChallengeResultError;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class HttpRequestBase {

    /**
     * Sixty seconds converted to 60000 milliseconds, which fits in an int.
     */
    static final int CONNECT_TIMEOUT_MS =
        (int) TimeUnit.SECONDS.toMillis(60);

    static final int READ_TIMEOUT_MS =
        (int) TimeUnit.SECONDS.toMillis(60);

    /**
     * Each instance owns its own factory, and openConnection builds every connection through it.
     */
    private final ConnectionFactory connectionFactory =
        new DefaultConnectionFactory();

    // Selects the operation by the sum of base and offset; token is ignored.
    public static Object dispatch(
            final Object[] args, final int base, final int offset, final int token) {
        try {
            // Example: base 5 and offset -2 sum to 3, which selects openConnection. Every sum
            // other than 1, 2 or 3 falls to send. Cases 3 and default need args[0] to be an
            // HttpRequestBase because they call instance methods.
            switch (base + offset) {
                case 1:
                    return readResponse((HttpURLConnection) args[0]);
                case 2:
                    return readBytes((InputStream) args[0]);
                case 3:
                    return ((HttpRequestBase) args[0])
                        .openConnection((HttpRequest) args[1]);
                default:
                    return ((HttpRequestBase) args[0])
                        .send((HttpRequest) args[1]);
            }
        } catch (final Throwable e) {
            // Because sneakyThrow is declared to return a value, the compiler accepts this as a
            // throw statement. An IOException from send therefore surfaces as itself, not wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * openConnection passes this value to setConnectTimeout, so it is in milliseconds, and zero
     * means no timeout.
     */
    public abstract int connectTimeout();

    public abstract int readTimeout();

    public final ChallengeResultError send(
            final HttpRequest request) throws IOException {
        // Declared outside the try so that finally can see it. If openConnection throws, it stays
        // null and disconnect is skipped.
        HttpURLConnection connection = null;

        try {
            connection = openConnection(request);

            // Connecting happens only after openConnection has set every request property, because
            // HttpURLConnection rejects property changes once connected.
            connection.connect();

            // This is the same hasBody test that set doOutput in openConnection, so
            // getOutputStream is only reached when output is enabled.
            if (((HttpMethod) HttpRequest.dispatch(new Object[]{request},
                    1314423387, -1314423387,
                    System.identityHashCode(request))).hasBody()) {
                final OutputStream os =
                    connection.getOutputStream();

                os.write((byte[]) HttpRequest.dispatch(new Object[]{request},
                    1147456628, -1147456625,
                    System.identityHashCode(request)));
                os.flush();
                os.close();
            }

            // The whole response is read into the result here, before finally disconnects.
            return readResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection openConnection(final HttpRequest request)
            throws IOException {
        final HttpURLConnection connection = connectionFactory
            .createConnection((String) HttpRequest.dispatch(
                new Object[]{request}, 783068232, -783068231,
                System.identityHashCode(request)));

        connection.setRequestMethod(((HttpMethod) HttpRequest.dispatch(
            new Object[]{request}, 1314423387, -1314423387,
            System.identityHashCode(request))).getMethodName());
        connection.setConnectTimeout(connectTimeout());
        connection.setReadTimeout(readTimeout());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(((HttpMethod) HttpRequest.dispatch(
            new Object[]{request}, 1314423387, -1314423387,
            System.identityHashCode(request))).hasBody());

        // A null map adds no headers. Each value is added separately, so a name with two values
        // yields two request properties.
        final Map<String, List<String>> headers =
            (Map<String, List<String>>) HttpRequest.dispatch(
                new Object[]{request}, -229333986, 229333988,
                System.identityHashCode(request));

        if (headers != null) {
            for (final Map.Entry<String, List<String>> entry
                    : headers.entrySet()) {
                for (final String value : entry.getValue()) {
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
        }

        return connection;
    }

    private static ChallengeResultError readResponse(
            final HttpURLConnection connection) throws IOException {
        final ChallengeResultError.Builder builder =
            new ChallengeResultError.Builder();

        // Calling getResponseCode sends the request if needed and reads the status line.
        final int status =
            connection.getResponseCode();

        final ChallengeResultError.Builder withStatus =
            (ChallengeResultError.Builder) ChallengeResultError.Builder.dispatch(
                new Object[]{builder, status},
                -598649938, 598649942, status);

        final Map<String, List<String>> header =
            connection.getHeaderFields();

        final ChallengeResultError.Builder withHeaders =
            (ChallengeResultError.Builder) ChallengeResultError.Builder.dispatch(
                new Object[]{withStatus, header},
                977808296, -977808296, System.identityHashCode(withStatus));

        final String message =
            connection.getResponseMessage();

        final ChallengeResultError.Builder withMessage =
            (ChallengeResultError.Builder) ChallengeResultError.Builder.dispatch(
                new Object[]{withHeaders, message},
                -1351860937, 1351860940, System.identityHashCode(withHeaders));

        // The error stream is used when the server sent an error body. Otherwise getInputStream is
        // used, and it throws IOException on an error status that has no body.
        InputStream is =
            connection.getErrorStream();

        if (is == null) {
            is = connection.getInputStream();
        }

        // The returned builder is discarded, and the next call continues from withMessage.
        ChallengeResultError.Builder.dispatch(
            new Object[]{withMessage, readBytes(is)},
            -1106527958, 1106527959, System.identityHashCode(withMessage));

        return (ChallengeResultError) ChallengeResultError.Builder.dispatch(
            new Object[]{withMessage},
            -1085815754, 1085815756, System.identityHashCode(withMessage));
    }

    private static byte[] readBytes(final InputStream in)
            throws IOException {
        // A null stream yields a null body rather than an empty array.
        if (in == null) {
            return null;
        }

        final ByteArrayOutputStream out =
            new ByteArrayOutputStream();

        // Reads in chunks of up to 1024 bytes. For example, 2500 bytes might arrive as 1024, 1024
        // and 452, and a return of -1 then ends the loop.
        final byte[] buf = new byte[1024];
        int count = in.read(buf);

        while (count > 0) {
            out.write(buf, 0, count);
            count = in.read(buf);
        }

        // This closes the caller's stream, so the stream cannot be read again.
        in.close();

        return out.toByteArray();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(
            final Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates whatever T is
        // inferred as.
        throw (T) thrown;
    }
}
