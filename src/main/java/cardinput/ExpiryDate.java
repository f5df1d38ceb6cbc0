package cardinput;

/**
 * A card's expiry as the shopper typed it: month 1 to 12 and the full year.
 */
public final class ExpiryDate {
    /**
     * Not checked here; a month outside 1 to 12 is kept as given.
     */
    public final int month;
    public final int year;

    public ExpiryDate(int month, int year) {
        this.month = month;
        this.year = year;
    }
}
