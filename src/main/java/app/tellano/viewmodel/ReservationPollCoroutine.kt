package app.tellano.viewmodel

internal class ReservationPollCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() {
        viewModel.hotelSiteUseCase.clearSiteCache()
    }
}
