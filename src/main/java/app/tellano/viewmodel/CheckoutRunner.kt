/*
 * Checks out the current reservation on the IO dispatcher. It shows an archived card on success
 * and a failed card otherwise. The reservation's key assets are deleted only after a successful
 * checkout.
 */
package app.tellano.viewmodel

import app.infocard.InfoCardState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckoutRunner(
    private val viewModel: TellaNoCoordinatorViewModel
) {
    suspend operator fun invoke() {
        val success = withContext(Dispatchers.IO) {
            // getOrElse { false } turns any failure into false, so both errors and a false result
            // show the failed card.
            viewModel.reservationUseCase.checkOut(viewModel.reservationZuid).getOrElse { false }
        }

        viewModel.loaderLiveData.value = viewModel.checkOutLoader

        if (success) {
            viewModel.infoCardEvent.value = InfoCardState(
                model = viewModel.converter.toInfoCardModel(viewModel.cardUseCase.toArchivedAssets(viewModel.siteAssets))
            )

            withContext(Dispatchers.IO) {
                viewModel.keyUseCase.deleteAssets(viewModel.reservationZuid)
            }
        } else {
            viewModel.infoCardEvent.value = InfoCardState(
                model = viewModel.converter.toInfoCardModel(viewModel.cardUseCase.toFailedAssets(viewModel.siteAssets))
            )
        }
    }
}
