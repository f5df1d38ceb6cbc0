/*
 * Checks that AuthenticationRequestParameters.process empties a JSONObject in place, reaching into
 * nested objects and arrays.
 */
package atd.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonWipeTest {

    @Test
    public void emptiesNestedObjectsAndArraysInPlace() throws Exception {
        JSONObject json = new JSONObject("{\"pass\":\"A1\",\"holder\":{\"name\":\"Ann\"},\"rides\":[\"x\",{\"id\":7}]}");
        JSONObject holder = json.getJSONObject("holder");
        JSONArray rides = json.getJSONArray("rides");
        // References to the nested parts are taken before process, so the in-place wipe can be
        // seen through them.
        JSONObject ride = rides.getJSONObject(1);

        AuthenticationRequestParameters.process(json);

        assertEquals(0, json.length());
        assertEquals(0, holder.length());
        assertEquals(0, ride.length());
        // The array keeps its length of 2, and every slot becomes null, including the one that
        // held an object.
        assertEquals(2, rides.length());
        assertTrue(rides.isNull(0) && rides.isNull(1));
    }
}
