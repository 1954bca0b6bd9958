/*
 * Compares two instants by year and day-of-year in the default time zone's Calendar. For example,
 * 23:00 and 01:00 the next morning are two hours apart, yet they are not the same day.
 */
package dates

import java.util.Calendar
import java.util.Date

/** Date comparisons in the device's calendar. */
object DateComparison {
    /** True when both dates fall on the same calendar day. */
    fun isSameDay(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
