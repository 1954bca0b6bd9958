/*
 * Groups suspend calls to save amenities, read or save a guest reservation, look up a door by site
 * and fetch a reservation by number, plus a LiveData view of a reservation with its key. The fetch
 * yields a Result, while the guest and door lookups may yield null.
 */
package app.datalayer

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.zdk.Door
import com.dortanex.zdk.Reservation

internal interface LiveReservationRepository {
    suspend fun saveReservationAmenities(guest: GuestReservation, hotelAmenities: List<HotelAmenity>)
    fun observeGuestReservationWithKey(reservationId: String): LiveData<ReservationWithKey?>
    suspend fun getGuestReservation(reservationId: String): GuestReservation?
    suspend fun fetchReservationByNumber(reservationNumber: String): Result<Reservation>
    suspend fun getDoor(siteId: String): Door?
    suspend fun saveGuestReservation(guestReservation: GuestReservation)
}
