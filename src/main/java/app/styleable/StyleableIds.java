/*
 * Holds five fixed arrays of attribute identifiers, grouped by widget kind. Every array is in
 * ascending numeric order. final fixes only the array references; their entries can still be
 * assigned.
 */
package app.styleable;

public final class StyleableIds {
	/**
	 * Its first value, 16843173, also starts imageAttrs. The two are separate array objects, so
	 * changing one leaves the other unchanged.
	 */
	public static final int[] dialogAttrs = new int[] {
        16843173,
        16843551,
        16844359,
        2130903096,
        2130903703
    };
	/**
	 * Seven consecutive values, from 2130903584 through 2130903590.
	 */
	public static final int[] buttonAttrs = new int[] {
        2130903584,
        2130903585,
        2130903586,
        2130903587,
        2130903588,
        2130903589,
        2130903590
    };
	public static final int[] cardAttrs = new int[] {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903582,
        2130903591,
        2130903592,
        2130903593,
        2130904325
	};
	public static final int[] textAttrs = new int[] {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
	public static final int[] imageAttrs = new int[] {
        16843173,
        16844052
    };
}
