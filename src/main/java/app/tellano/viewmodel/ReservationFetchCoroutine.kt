package app.tellano.viewmodel

import com.dortanex.zdk.Reservation

internal class ReservationFetchCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() : Result<Reservation?> {
        return viewModel.reservationUseCase.getReservationById(viewModel.reservationZuid)
    }
}
