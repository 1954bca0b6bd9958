/*
 * Tests of check-in and check-out timing against the device's current time.
 */
package app.util

import com.dortanex.zdk.Reservation
import dates.DateComparison
import java.util.Calendar
import java.util.Date

/** Check-in opens the given number of days before the check-in time and stays open until check-out. */
fun Reservation.isCheckInOpen(daysBefore: Int): Boolean {
    // A check-in at 15:00 with daysBefore 2 opens at 15:00 two days earlier; a negative value
    // moves the opening after the check-in time.
    val opensAt = Calendar.getInstance().apply {
        time = checkinAt
        add(Calendar.DAY_OF_YEAR, -daysBefore)
    }.time
    return opensAt.hasPassed && Date().before(checkoutAt)
}

/** The check-in time has come. */
fun Reservation.isCheckInReady(): Boolean = checkinAt.hasPassed

/** The check-out day has come. */
fun Date.isCheckOutDue(): Boolean = hasPassed || DateComparison.isSameDay(this, Date())
