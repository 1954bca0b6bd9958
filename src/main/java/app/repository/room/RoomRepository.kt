package app.repository.room

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.Reservation

/**
 * Finding reservations, claiming a shared one and keeping the chosen one as the active stay.
 */
interface RoomRepository {
    suspend fun findReservations(parameters: DortanexManager.FindParameters): Result<List<Reservation>>
    suspend fun fetchSharedReservation(reservationId: String, shareKey: String): Result<Boolean>
    suspend fun persistReservation(
        guestReservation: GuestReservation,
        amenities: List<HotelAmenity>,
        isSharedReservation: Boolean,
        siteZuid: String
    )
}
