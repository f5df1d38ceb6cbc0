/*
 * Checks that each provider's selector number routes invoke to the matching factory. The factory
 * is named by the text at the start of the UnsupportedOperationException message.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.function.ActionFunction;

import org.junit.Test;

public class ProviderTest {
    private static String factoryCalled(ActionFunction provider) {
        try {
            provider.invoke();
            fail("the factory bodies are not in the tree");
            return null;
        } catch (UnsupportedOperationException e) {
            // Keeps the message text before its first colon; a message without a colon would make
            // indexOf return -1 and substring throw.
            return e.getMessage().substring(0, e.getMessage().indexOf(':'));
        }
    }

    @Test
    public void selectorPicksItsFactory() {
        assertEquals("provideValue17", factoryCalled(new NoArgProvider(17)));
        assertEquals("provideForAppThree29", factoryCalled(new AppProviderThree(null, 29)));
        // Past its ten cases, the fifth group falls back to its last factory.
        assertEquals("provideForAppFive9", factoryCalled(new AppProviderFive(null, 12)));
    }
}
