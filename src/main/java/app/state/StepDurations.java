/*
 * Holds a shared two-entry int table, VALUES, containing 12 and 30.
 */
package app.state;

public final class StepDurations {
    public static final int[] VALUES = {12, 30};
}
