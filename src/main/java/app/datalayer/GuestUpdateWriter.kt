/*
 * Sets the reservation state of the guest with the given reservation id, without suspending.
 */
package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation

internal interface GuestUpdateWriter {
    fun updateGuest(reservationId: String, reservationState: GuestReservation.ReservationState)
}
