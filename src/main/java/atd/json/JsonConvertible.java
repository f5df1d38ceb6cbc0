package atd.json;

import org.json.JSONException;
import org.json.JSONObject;

/** Something that is sent as a JSON object. */
public interface JsonConvertible {

    /**
     * Implementations may throw JSONException, e.g. for a non-finite number.
     */
    JSONObject toJson() throws JSONException;
}
