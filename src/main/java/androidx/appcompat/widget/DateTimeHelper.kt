/*
 * Converts between Date values and texts through SimpleDateFormat with the US locale, so month
 * names and digits don't follow the device locale. formatDate parses the text with parseDate using
 * the input pattern, then prints the result with the output pattern, using the same zone choice
 * for both steps.
 */
package androidx.appcompat.widget

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The app's date helpers that R8 merged into this package (also seen as `l_2`): formatting a date
 * and re-formatting a date text from one pattern to another; utc reads and writes in UTC.
 */
object DateTimeHelper {

    /**
     * Always prints in UTC. For example, 23:30 local time in UTC+2 prints as 21:30.
     */
    @JvmStatic
    fun formatDateQuery(date: Date, pattern: String): String = format(pattern, true).format(date)

    /**
     * Throws ParseException when the text doesn't fit the pattern.
     */
    @JvmStatic
    fun parseDate(text: String, pattern: String, utc: Boolean): Date = format(pattern, utc).parse(text)!!

    @JvmStatic
    fun formatDate(text: String, inPattern: String, outPattern: String, utc: Boolean): String =
        format(outPattern, utc).format(parseDate(text, inPattern, utc))

    /**
     * Each call creates a new formatter, so threads never share one, since SimpleDateFormat isn't
     * thread-safe. Without utc, the device's default zone is used.
     */
    private fun format(pattern: String, utc: Boolean) = SimpleDateFormat(pattern, Locale.US).apply {
        if (utc) timeZone = TimeZone.getTimeZone("UTC")
    }
}
