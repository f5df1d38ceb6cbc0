/*
 * Checks that RawKeyDerivation.createKey keeps the first 32 bytes of 40-byte material and throws
 * SdkException for 16-byte material.
 */
package sdk.derivation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import atd.exception.SdkException;

import java.util.Arrays;

import org.junit.Test;

public class RawKeyDerivationTest {

    /** The key is the material's first 32 bytes; shorter material makes no key. */
    @Test
    public void shortMaterialFailsRatherThanPadTheKeyWithZeros() {
        byte[] material = new byte[40];
        // Values 1 to 40 are all non-zero, so a key padded with zeros could not match.
        for (int i = 0; i < material.length; i++) material[i] = (byte) (i + 1);
        assertArrayEquals(Arrays.copyOf(material, 32), new RawKeyDerivation().createKey(() -> { }, material).bytes);
        try {
            new RawKeyDerivation().createKey(() -> { }, Arrays.copyOf(material, 16));
            // Reached only if createKey returned a key instead of throwing.
            fail();
        } catch (SdkException expected) {
        }
    }
}
