package sdk.keywrap;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaOaepKeyWrapTest {

    /**
     * The OAEP digest and mask names and the cipher's transformation are hidden strings whose
     * payloads are blank: the key wrap fails before it makes a key, rather than wrap with names of
     * its own.
     */
    @Test
    public void keyWrapFailsOnItsHiddenAlgorithmNames() {
        try {
            new RsaOaepKeyWrap();
            // The first load fails with ExceptionInInitializerError; a later load in the same
            // class loader fails with NoClassDefFoundError. Both are accepted.
            fail();
        } catch (ExceptionInInitializerError | NoClassDefFoundError expected) {
        }
    }
}
