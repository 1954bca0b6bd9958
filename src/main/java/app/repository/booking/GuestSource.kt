/*
 * The reservation lookup may return null for a zuid; the state is set by reservation id, and
 * saving takes the reservation together with its amenities in one call.
 */
package app.repository.booking

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity

/**
 * The stored guest reservation of a stay, its state and its amenities.
 */
interface GuestSource {
    suspend fun getGuestReservation(zuid: String): GuestReservation?
    suspend fun setReservationStatus(reservationId: String, reservationState: GuestReservation.ReservationState)
    suspend fun saveGuestReservation(guestReservation: GuestReservation, amenities: List<HotelAmenity>)
}
