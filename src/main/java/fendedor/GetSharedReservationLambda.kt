/*
 * Suspendable wrapper that forwards its stored reservation and optional id to the view model's
 * fetchSharedReservation.
 */
package fendedor

import com.dortanex.zdk.Reservation

class GetSharedReservationLambda(
    private val viewModel: FendeDorViewModel,
    private val reservation: Reservation,
    private val reservationId: String?
) {

    suspend operator fun invoke() {
        viewModel.fetchSharedReservation(reservation, reservationId)
    }
}
