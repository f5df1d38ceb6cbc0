package atd.af;

import org.json.JSONException;
import org.json.JSONObject;

/** Parameters read from a JSON object of the first of the three types fromJson tells apart. */
final class FirstTypeParameters extends AuthenticationRequestParameters {

    /**
     * The superclass reads every field; a JSONException from it reaches the caller.
     */
    FirstTypeParameters(JSONObject json) throws JSONException {
        super(json);
    }
}
