/*
 * Saves a key state and sets the guest reservation state, both keyed by one reservation zuid; only
 * the key save suspends.
 */
package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.ReservationKey

internal interface KeyReservationStore {
    suspend fun saveReservationKey(reservationZuid: String, keyState: ReservationKey.KeyState)
    fun updateGuest(reservationZuid: String, reservationState: GuestReservation.ReservationState)
}
