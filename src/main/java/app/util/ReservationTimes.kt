/*
 * Derives check-in rules from a reservation's creation, check-in and check-out times, each
 * compared with the device's current time at the moment of the call; canCheckInNow combines the
 * check-in time with the new-reservation block.
 */
package app.util

import com.dortanex.zdk.Reservation
import dates.DateComparison
import java.util.Calendar
import java.util.Date

/**
 * True while the reservation is younger than the given number of hours: a new reservation blocks
 * check-in until then.
 */
fun Reservation.hasBlockingReservation(hours: Int): Boolean {
    // Without a creation time no block applies.
    val created = createdAt ?: return false
    // Adds the hours on the calendar: created at 10:00 with hours 24 gives 10:00 the next day.
    val blockedUntil = Calendar.getInstance().apply {
        time = created
        add(Calendar.HOUR_OF_DAY, hours)
    }.time
    // Strictly before, so at exactly the end time the block is already over.
    return Date().before(blockedUntil)
}

/**
 * A reservation is valid until it is checked out or its check-out time has passed.
 */
fun Reservation.isValid(): Boolean =
    reservationState != Reservation.ReservationState.CHECKED_OUT && Date().before(checkoutAt)

/** An unauthorized reservation needs authorization unless unauthorized ones are allowed. */
fun Reservation.requiresAuthorization(allowUnauthorized: Boolean): Boolean =
    reservationState == Reservation.ReservationState.UNAUTHORIZED && !allowUnauthorized

/** The check-in day has passed without a check-in. */
fun Reservation.isCheckInExpired(): Boolean =
    checkinAt.hasPassed && !DateComparison.isSameDay(checkinAt, Date())

/** Check-in time has come and no new-reservation block holds. */
fun Reservation.canCheckInNow(blockerHours: Int): Boolean =
    checkinAt.hasPassed && !hasBlockingReservation(blockerHours)
