/*
 * Check-out and the updated reservation come back in a Result, the stored reservation with its key
 * as live data that may hold null, and the breakfast flag as a plain suspended answer.
 */
package app.repository.booking

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey
import com.dortanex.zdk.Reservation

/**
 * The stay as the guest sees it: check-out, the reservation with its key, and breakfast.
 */
interface StayStateSource {
    suspend fun checkOut(reservationId: String): Result<Boolean>
    fun getReservationWithKey(reservationZuid: String): LiveData<ReservationWithKey?>
    suspend fun breakfastIncluded(zuid: String): Boolean
    suspend fun getUpdatedReservation(reservationId: String): Result<Reservation>
}
