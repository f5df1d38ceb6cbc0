package atd.af;

import org.json.JSONException;
import org.json.JSONObject;

/** Parameters read from a JSON object of the second of the three types fromJson tells apart. */
final class SecondTypeParameters extends AuthenticationRequestParameters {

    /**
     * All reading happens in the superclass; its JSONException propagates uncaught.
     */
    SecondTypeParameters(JSONObject json) throws JSONException {
        super(json);
    }
}
