package app.anim;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LookupInterpolatorTest {
    @Test
    public void interpolatesBetweenTableValues() {
        LookupInterpolator interpolator = new LookupInterpolator(new float[] {0f, 0.5f, 0.7f, 1f}) {
        };
        // The ends must give the first and last samples exactly, hence the zero tolerance.
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        // Halfway lies midway between the second and third of four samples.
        assertEquals(0.6f, interpolator.getInterpolation(0.5f), 1e-6f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
    }
}
