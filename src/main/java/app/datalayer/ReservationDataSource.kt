/*
 * Gathers reservation data access. Stored keys can be counted, read, saved with a state and
 * deleted, and reservations can be fetched by id or number as Results. Guest reservations, doors
 * and keys are looked up with nullable results. Observing a reservation with its key is the one
 * call that does not suspend, and it returns LiveData.
 */
package app.datalayer

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.zdk.Door
import com.dortanex.zdk.Key
import com.dortanex.zdk.Reservation

internal interface ReservationDataSource {
    suspend fun deleteReservationKey(reservationKey: ReservationKey)
    /**
     * The count is wrapped in a Result, so a failed count can be told apart from a count of zero.
     */
    suspend fun getKeyCount(): Result<Int>
    /**
     * Null when no key is stored for the reservation.
     */
    suspend fun getReservationKey(reservationId: String): ReservationKey?
    suspend fun fetchReservation(reservationId: String): Result<Reservation>
    suspend fun getGuestReservation(reservationId: String): GuestReservation?
    suspend fun fetchReservationByNumber(reservationNumber: String): Result<Reservation>
    suspend fun getDoor(siteId: String): Door?
    suspend fun saveReservationKey(reservationId: String, keyState: ReservationKey.KeyState)
    suspend fun getKey(reservationId: String): Key?
    suspend fun saveGuestReservation(guestReservation: GuestReservation)
    fun observeReservationWithKey(reservationId: String): LiveData<ReservationWithKey?>
}
