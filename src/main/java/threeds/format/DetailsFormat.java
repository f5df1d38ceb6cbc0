package threeds.format;

/**
 * The form in which StatusDetails writes a challenge's end.
 */
public final class DetailsFormat {
}
