package atd.http;

/** The HTTP methods requests are sent with. */
public enum HttpMethod {
    GET(false),
    POST(true);

    /**
     * True only for POST; hasBody, requiresBody and permitsBody all read this one flag.
     */
    private final boolean body;

    HttpMethod(boolean body) {
        this.body = body;
    }

    /**
     * The constant's own name, e.g. "POST".
     */
    public String getMethodName() {
        return name();
    }

    /** Whether a request with this method carries a body. */
    public boolean hasBody() {
        return body;
    }

    public static boolean requiresBody(HttpMethod method) {
        return method.body;
    }

    public static boolean permitsBody(HttpMethod method) {
        return method.body;
    }
}
