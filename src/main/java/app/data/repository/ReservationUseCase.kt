/*
 * Declares a suspending presence check for a guest reservation by guid, and a LiveData that
 * observes it with a nullable value.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation

interface ReservationUseCase {

    suspend fun hasGuestReservation(guid: String): Boolean

    fun observeGuestReservation(guid: String): LiveData<GuestReservation?>
}
