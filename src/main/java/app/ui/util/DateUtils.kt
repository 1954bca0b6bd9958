package app.ui.util

import dates.DateComparison
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Provides static methods for common format and action on dates.
 */
object DateUtils {
    val MILLIS_PER_DAY: Long = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)

    /**
     * Maps the provided date to correct date format based on the pattern
     * and timezone in format id.
     *
     * @param date Date object to format.
     * @param format Format to which the date should be parsed.
     * @param timeZoneId Id of time zone in which to format date.
     * @return The parsed date string.
     */
    fun formatDate(date: Date, format: String?, timeZoneId: String): String {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())

        // Unknown or blank zone IDs leave the formatter in the device default zone rather than
        // failing.
        if (timeZoneId.isNotBlank() && TimeZone.getAvailableIDs().contains(element = timeZoneId)) {
            val timeZone = TimeZone.getTimeZone(timeZoneId)
            dateFormat.timeZone = timeZone
        }

        var dateString = dateFormat.format(date)
        // The 12-hour "KK" pattern yields "00" for the first hour; show it as "12"
        if (format == "KK:mm aa" && dateString.startsWith("00:")) {
            dateString = dateString.replace("00:", "12:")
        }

        return dateString
    }

    /**
     * Method to calculate days between provided start to end dates.
     *
     * @param startDate Start date from which to calculate.
     * @param endDate End date to which to calculate.
     * @return Number of days between the two provided dates.
     */
    fun daysBetween(startDate: Date, endDate: Date): Int {
        // A start after the end counts as zero days, and the same calendar day counts as one.
        if (startDate.after(endDate)) {
            return 0
        }

        if (DateComparison.isSameDay(startDate, endDate)) {
            return 1
        }

        var currentDate = startDate.time
        var days = 0

        // Steps one day at a time from the start until it lands on the end's calendar day, so the
        // loop runs once per day crossed.
        while (!DateComparison.isSameDay(Date(currentDate), endDate)) {
            val calendar = Calendar.getInstance().apply { timeInMillis = currentDate }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            currentDate = calendar.timeInMillis
            days++
        }
        return days
    }
}
