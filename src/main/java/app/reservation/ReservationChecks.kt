/*
 * Compares the current clock time with the reservation's check-in and check-out times.
 */
package app.reservation

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import java.util.Date

/**
 * Time checks on a stored guest reservation.
 */
object ReservationChecks {

    /** Check-in is open from the check-in time until the check-out time. */
    fun isCheckInOpen(reservation: GuestReservation): Boolean {
        val now = Date()
        // The start is inclusive and the end exclusive: at exactly the check-in time it is open,
        // at exactly check-out it is closed.
        return !now.before(reservation.checkInTime) && now.before(reservation.checkOutTime)
    }
}
