/*
 * Maps the reservation to a checked-in guest reservation plus amenities, persists them under the
 * site's id, then signals success on the main thread. Unlike the key-app flow, it sets no sync or
 * registration flags and does not validate.
 */
package fendedor

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.zdk.Reservation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowTellaNoLambda(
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
            reservationUseCase.persistReservation(guestReservation, amenities, false, reservation.getSite().getZuid())
            withContext(Dispatchers.Main) {
                successLiveData.value = null
            }
        }
    }
}
