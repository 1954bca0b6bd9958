package app.tellano.viewmodel

internal class GuestReservationFetchCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() = viewModel.reservationUseCase.getGuestReservation(viewModel.reservationZuid)
}
