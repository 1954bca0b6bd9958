/*
 * Sets a fixed state on one guest reservation through the view model's reservation use case,
 * passing the reservation's reservationZuid as its ID.
 */
package app.tellano.viewmodel

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation

internal class ReservationUpdater(
    private val viewModel: TellaNoCoordinatorViewModel,
    private val reservation: GuestReservation,
    private val state: GuestReservation.ReservationState
) {
    suspend operator fun invoke() {
        viewModel.reservationUseCase.setReservationStatus(
            reservationId = reservation.reservationZuid,
            reservationState = state
        )
    }
}
