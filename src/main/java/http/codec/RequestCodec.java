/*
 * Contract for encoding one HTTP exchange on an okhttp RealConnection. Implementations write
 * request headers and body, flush and finish the request, read response headers and body, report
 * the content length, or cancel.
 */
package http.codec;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import okio.Sink;
import okio.Source;

public interface RequestCodec {
    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    Source openResponseBody(Response response) throws IOException;

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    void cancel();

    void writeRequestHeaders(Request request) throws IOException;

    RealConnection connection();

    long reportedContentLength(Response response) throws IOException;

    Sink createRequestBody(Request request, long contentLength) throws IOException;
}
