/*
 * The reservation comes as observable live data that may hold null, while validity is a plain
 * synchronous read of the last fetch.
 */
package app.domain

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.ReservationWithKey

/**
 * The stored reservation with its key state, and whether the last fetched reservation is valid.
 */
interface RoomStateSource {
    fun observeReservation(zuid: String): LiveData<ReservationWithKey?>
    fun getReservationValid(): Boolean
}
