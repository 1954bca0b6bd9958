/*
 * Stores a reservation as checked in and finishes setup. It maps the reservation to a guest
 * reservation and amenities, flags data sync as done, persists both under the site's id and
 * validates the reservation. Registration is marked finished only when validation succeeds, and
 * success is signalled either way.
 */
package fendedor

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KeyAppFlowLambda(
    private val viewModel: FendeDorViewModel,
    private val reservation: Reservation,
    private val reservationId: String?
) {

    suspend operator fun invoke() {
        viewModel.apply {
            val guestReservation = reservationMapper.toGuestReservation(
                reservation,
                GuestReservation.ReservationState.CHECKED_IN,
                reservationId
            )
            val amenities = reservationMapper.toHotelAmenities(reservation)
            // Flagged before persisting, so the flag stays set even if a later step throws.
            sharedPrefsManager.setDataSyncDone(true)
            reservationUseCase.persistReservation(guestReservation, amenities, false, reservation.getSite().getZuid())
            reservationUseCase.validateReservation(reservation).onSuccess {
                sharedPrefsManager.setRegistrationFinished(true)
            }
            // LiveData.value must be set on the main thread, so the success signal switches
            // dispatchers after the background work.
            withContext(Dispatchers.Main) {
                successLiveData.value = null
            }
        }
    }
}
