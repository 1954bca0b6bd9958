package app.tellano.viewmodel

import com.dortanex.zdk.Reservation

internal class ReservationFetchCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() : Result<Reservation?> {
        val reservation = viewModel.reservationUseCase.getReservationById(viewModel.reservationZuid)
        return reservation
    }
}
