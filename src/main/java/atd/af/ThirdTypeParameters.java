package atd.af;

import org.json.JSONException;
import org.json.JSONObject;

/** Parameters read from a JSON object of the third of the three types fromJson tells apart. */
final class ThirdTypeParameters extends AuthenticationRequestParameters {

    /**
     * The superclass does the reading; any JSONException goes straight to the caller.
     */
    ThirdTypeParameters(JSONObject json) throws JSONException {
        super(json);
    }
}
