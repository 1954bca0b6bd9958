package app.util

import app.ui.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats the date with the pattern in UTC.
 */
fun formatDate(date: Date, pattern: String): String =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

/**
 * Formats the date with the pattern in the given time zone (the device's zone when none is given).
 */
fun Date.formatInTimeZone(pattern: String = "EEE, MMM dd", timeZoneId: String? = null): String =
    DateUtils.formatDate(this, pattern, timeZoneId ?: TimeZone.getDefault().id)

/** True once the date has passed. */
val Date.hasPassed: Boolean
    get() = Date().after(this)
