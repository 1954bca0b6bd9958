package app.tellano.viewmodel

import app.infocard.InfoCardState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckoutRunner(
    private val viewModel: TellaNoCoordinatorViewModel
) {
    suspend operator fun invoke() {
        // A failed checkout result counts as false, so exceptions from checkOut show the failure
        // card rather than propagating.
        val success = withContext(Dispatchers.IO) {
            viewModel.reservationUseCase.checkOut(viewModel.reservationZuid).getOrElse { false }
        }

        // Set on the caller's context, which must be the main thread, since value is assigned
        // directly.
        viewModel.loaderLiveData.value = viewModel.checkOutLoader

        if (success) {
            viewModel.infoCardLiveData.value = InfoCardState(
                infoCardDataModel = viewModel.converter.convert(viewModel.cardUseCase.successCard(viewModel.siteAssets))
            )

            // Room state is refreshed only after a successful checkout.
            withContext(Dispatchers.IO) {
                viewModel.keyUseCase.refreshRoomState(viewModel.reservationZuid)
            }
        } else {
            viewModel.infoCardLiveData.value = InfoCardState(
                infoCardDataModel = viewModel.converter.convert(viewModel.cardUseCase.failureCard(viewModel.siteAssets))
            )
        }
    }
}
