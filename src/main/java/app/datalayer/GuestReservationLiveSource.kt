/*
 * Exposes one guest reservation as LiveData, whose value may be null.
 */
package app.datalayer

import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation

internal interface GuestReservationLiveSource {
    fun observeGuestReservation(reservationId: String): LiveData<GuestReservation?>
}
