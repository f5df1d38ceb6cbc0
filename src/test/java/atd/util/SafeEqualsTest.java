/*
 * Checks that SafeEquals.areEqual compares with equals, so distinct equal strings match, and that
 * null equals only null.
 */
package atd.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SafeEqualsTest {

    @Test
    public void comparesByEqualsAndTreatsNullSafely() {
        for (int i = 0; i < 4; i++) {
            // new String makes a separate object, so an identity comparison alone would not pass.
            assertTrue(SafeEquals.areEqual(new String("gate"), "gate"));
            assertFalse(SafeEquals.areEqual("gate", "exit"));
            assertTrue(SafeEquals.areEqual(null, null));
            assertFalse(SafeEquals.areEqual(null, "gate"));
            assertFalse(SafeEquals.areEqual("gate", null));
        }
    }
}
