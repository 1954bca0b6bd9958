package app.tellano.viewmodel

internal class ReservationFetchCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() : Result<Reservation?> {
        val reservation = viewModel.reservationUseCase.fetchReservation(viewModel.reservationZuid)
        return reservation
    }
}
