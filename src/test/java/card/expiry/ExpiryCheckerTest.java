/*
 * Checks the range of dates ExpiryChecker accepts around the current month, judged by the class of
 * the validation result it returns for each ExpiryDate.
 */
package card.expiry;

import static org.junit.Assert.assertEquals;

import java.time.YearMonth;

import org.junit.Test;

import cardinput.ExpiryDate;

public class ExpiryCheckerTest {

    static Class<?> check(YearMonth month) {
        return ExpiryChecker.INSTANCE.checkExpiry(new ExpiryDate(month.getMonthValue(), month.getYear())).getClass();
    }

    @Test
    public void aCardLivesFromThreeMonthsAgoToThirtyYearsAhead() {
        YearMonth now = YearMonth.now();
        // Worked bounds: two months back is still valid and four months back is expired, while
        // December thirty years ahead is valid and January thirty-one years ahead is too far.
        assertEquals(ExpiryDateValidation.Valid.class, check(now.minusMonths(2)));
        assertEquals(ExpiryDateValidation.Valid.class, check(now.plusYears(30).withMonth(12)));
        assertEquals(ExpiryDateValidation.Invalid.Expired.class, check(now.minusMonths(4)));
        assertEquals(ExpiryDateValidation.Invalid.TooFarInFuture.class, check(now.plusYears(31).withMonth(1)));
        // Month 13 gives InvalidDate, not Expired or TooFarInFuture.
        assertEquals(ExpiryDateValidation.Invalid.InvalidDate.class,
                ExpiryChecker.INSTANCE.checkExpiry(new ExpiryDate(13, now.getYear())).getClass());
    }
}
