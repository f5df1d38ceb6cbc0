package app.crypto.sect571;

import app.ec.Curve;
import app.ec.CurveConstants;
import app.ec.FieldElement;

/**
 * The other curve over the field of Sect571Curve, whose tables PrecompMultiplier reads with a
 * kind other than 0.
 */
public abstract class Sect571AltCurve extends Curve.BinaryFieldCurve {

    /**
     * Shared unit z used by every affine point read from the lookup table.
     */
    public static final FieldElement[] unitElements = {new BinaryFieldElement(CurveConstants.ONE)};

    protected Sect571AltCurve() {
        // The reduction terms x^2, x^5 and x^10, matching BinaryFieldElement's REDUCTION_TERMS.
        super(571, 2, 5, 10);
    }
}
