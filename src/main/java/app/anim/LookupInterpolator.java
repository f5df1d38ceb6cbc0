/*
 * Maps an input in [0, 1] to a value from a table sampled at equal steps. Inputs at or beyond
 * either end are clamped to 0 or 1. Otherwise the input picks a segment and a fraction within it,
 * and both are passed on with the segment's end values.
 */
package app.anim;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float step;
    public final float[] values;

    /**
     * @param values interpolation array, sampled at equal steps
     */
    public LookupInterpolator(float[] values) {
        this.values = values;
        int offset = 1;
        this.step = 1f / (values.length - offset);
    }


    @Override
    public final float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0) return 0f;
        // Needs at least two values. For example, with five values the step is 0.25 and input 0.6
        // gives pos 2 and quant (0.6 - 0.5) / 0.25 = 0.4. Capping pos at length - 2 keeps pos + 1
        // inside the array.
        int pos = Math.min((int) (input * (values.length - 1)), values.length - 2);
        float quant = (input - pos * this.step) / this.step;
        float start = this.values[pos];
        return com.google.android.gms.measurement.internal.a_2.a(this.values[pos + 1], start, quant, start);
    }
}
