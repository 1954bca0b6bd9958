/*
 * Results wrap the search, the share claim, the lookup by id and the check-in, so failures arrive
 * as values; persisting returns nothing and takes the amenities, whether the reservation was
 * shared, and its site zuid.
 */
package app.repository.room

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.Reservation

/**
 * Finding reservations, claiming a shared one, keeping the chosen one as the active stay and
 * checking it in.
 */
interface RoomRepository {
    suspend fun findReservations(parameters: DortanexManager.FindParameters): Result<List<Reservation>>
    suspend fun fetchSharedReservation(reservationId: String, shareKey: String): Result<Boolean>
    /**
     * Called with the reservation chosen as the active stay; the flag tells whether it came from a
     * share.
     */
    suspend fun persistReservation(
        guestReservation: GuestReservation,
        amenities: List<HotelAmenity>,
        isSharedReservation: Boolean,
        siteZuid: String
    )
    suspend fun getReservationById(reservationId: String): Result<Reservation>
    /** Checks the reservation in and stores the outcome. */
    suspend fun validateReservation(reservation: Reservation): Result<DortanexError?>
}
