/*
 * Checks that an AbstractJsonParameter writes its name and value into toJson only when isValid
 * accepts the value.
 */
package sdk.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbstractJsonParameterTest {

    static AbstractJsonParameter<String> entry(String value) {
        return new AbstractJsonParameter<String>("name", value) {
            @Override
            public boolean isValid(String value) {
                // Worked cases below: "Luca" passes this check and gives one key, while the empty
                // string fails and gives an empty object.
                return value != null && !value.isEmpty();
            }
        };
    }

    @Test
    public void aValidEntryGivesItsKeyAndValueAnInvalidOneNothing() throws Exception {
        assertEquals("{\"name\":\"Luca\"}", entry("Luca").toJson().toString());
        assertEquals("{}", entry("").toJson().toString());
    }
}
