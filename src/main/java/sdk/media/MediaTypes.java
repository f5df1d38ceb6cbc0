package sdk.media;

import sdk.core.MediaParameters;

/**
 * The media types of the SDK's requests.
 */
public final class MediaTypes {
    /**
     * Only holds the nested types and is never instantiated.
     */
    private MediaTypes() {
    }

    /** A request body's media type, by the name of its constant. */
    public enum RequestType {
        APPLICATION_JOSE("application/jose"),
        APPLICATION_JSON("application/json");

        private final String value;

        RequestType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Pairs this type with its parameters; APPLICATION_JSON with DEFAULT gives
         * application/json; charset=UTF-8.
         */
        public MediaType withParameter(MediaParameters parameters) {
            return new MediaType(value, parameters);
        }
    }

    /** A media type with its parameters, as a header carries it. */
    public static final class MediaType {
        private final String value;
        private final MediaParameters parameters;

        MediaType(String value, MediaParameters parameters) {
            this.value = value;
            this.parameters = parameters;
        }

        public String toHeaderValue() {
            // A semicolon and one space join the two parts: application/jose; charset=UTF-8.
            return value + "; " + parameters.toHeaderValue();
        }
    }
}
