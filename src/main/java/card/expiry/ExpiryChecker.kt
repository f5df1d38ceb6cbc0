/*
 * Builds the last day of the expiry month at midnight in the default zone and checks it twice: its
 * year against the current year plus 30, and the date against the current moment minus 3 months. A
 * month outside 1..12 or a year of 0 or less gives InvalidDate. Failing the year check gives
 * TooFarInFuture whatever the other check says.
 */
package card.expiry

import cardinput.ExpiryDate

import java.util.Calendar
import java.util.GregorianCalendar

object ExpiryChecker {
    /**
     * Accepts an expiry date at most 30 years ahead and no more than 3 months in the past.
     */
    fun checkExpiry(expiryDate: ExpiryDate): ExpiryDateValidation {
        val nowCalendar: Calendar = Calendar.getInstance()
        val month: Int = expiryDate.month
        if (month in 1..12) {
            val year: Int = expiryDate.year
            if (year > 0) {
                val expiryCalendar = Calendar.getInstance()
                expiryCalendar.clear()
                // Calendar months are 0-based, hence month - 1; e.g. 2/2024 starts at 1 Feb, plus
                // one month is 1 Mar, minus one day is 29 Feb 2024.
                expiryCalendar.set(year, month - 1, 1)
                expiryCalendar.add(Calendar.MONTH, 1)
                expiryCalendar.add(Calendar.DAY_OF_MONTH, -1)

                val thirtyAfterNow = nowCalendar.clone() as GregorianCalendar
                thirtyAfterNow.add(Calendar.YEAR, 30)
                // Only years are compared, so every month of the year now + 30 passes.
                val withinThirtyYears = expiryCalendar.get(Calendar.YEAR) <= thirtyAfterNow.get(Calendar.YEAR)

                val lastDayCalendar = Calendar.getInstance()
                lastDayCalendar.clear()
                lastDayCalendar.set(year, month - 1, 1)
                lastDayCalendar.add(Calendar.MONTH, 1)
                lastDayCalendar.add(Calendar.DAY_OF_MONTH, -1)

                val threeMonthsAgo = nowCalendar.clone() as GregorianCalendar
                threeMonthsAgo.add(Calendar.MONTH, -3)
                // threeMonthsAgo keeps the current time of day, so a last day exactly three months
                // back at midnight counts as expired once that day has begun.
                val hasRemainingLife = lastDayCalendar >= threeMonthsAgo && withinThirtyYears
                return when {
                    hasRemainingLife -> ExpiryDateValidation.Valid()
                    !withinThirtyYears -> ExpiryDateValidation.Invalid.TooFarInFuture()
                    else -> ExpiryDateValidation.Invalid.Expired()
                }
            }
        }
        return ExpiryDateValidation.Invalid.InvalidDate()
    }
}
