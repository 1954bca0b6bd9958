/*
 * Parses date text in Locale.US, so English month and day names parse whatever the device's
 * locale. Without utc, the default time zone applies.
 */
package demo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses this text with the given pattern; with utc the text is read as UTC, else as local time.
 */
internal fun String.toDate(pattern: String, utc: Boolean): Date {
    val format = SimpleDateFormat(pattern, Locale.US)
    if (utc) format.timeZone = TimeZone.getTimeZone("UTC")
    // Text that does not match makes parse throw ParseException; parse never returns null, so the
    // !! only asserts that.
    return format.parse(this)!!
}
