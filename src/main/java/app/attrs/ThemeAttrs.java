/*
 * Holds a fixed, ordered array of attribute resource IDs that other code reads by position, so
 * entry order matters.
 */
package app.attrs;

// B- Attribute resource IDs
public final class ThemeAttrs {
    public static final int[] attributeIds = {
            16843071,
            16843072,
            2130903224,
            2130903225,
            2130903226,
            2130903228,
            2130903229,
            2130903230,
            2130903392,
            2130903393,
            2130903395,
            2130903396,
            2130903398
    };
}
