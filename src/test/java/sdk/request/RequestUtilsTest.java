/*
 * Checks that RequestUtils.mergeJson combines two JSON objects and keeps the second object's value
 * on a shared key.
 */
package sdk.request;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class RequestUtilsTest {

    @Test
    public void mergeJsonKeepsBothAndTheSecondWinsOnEqualKeys() throws Exception {
        JSONObject first = new JSONObject("{\"a\":1,\"b\":\"first\"}");
        JSONObject second = new JSONObject("{\"b\":\"second\",\"c\":[true]}");

        JSONObject merged = RequestUtils.mergeJson(first, second);

        assertEquals("{\"a\":1,\"b\":\"second\",\"c\":[true]}", merged.toString());
        // The first object still holds "first" and two keys afterwards, so the merge leaves its
        // input unchanged.
        assertEquals("first", first.getString("b"));
        assertEquals(2, first.length());
    }
}
