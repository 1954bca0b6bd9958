/*
 * Validates the current reservation and records that the check-in tutorial was shown when
 * validation succeeds. Then, on the main dispatcher, it either posts an error card built from the
 * failure or moves on through showTellaNo.
 */
package app.quaridex.viewmodel

import app.infocard.InfoCardState
import com.dortanex.mobile.apps.error.DortanexError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckInLambda(private val viewModel: QuariDexViewModel) {
    suspend operator fun invoke() {
        // The reservation must be set; the !! throws before validation or any UI update runs.
        val result = viewModel.reservationUseCase.validateReservation(viewModel.reservation!!)
        if (result.isSuccess) {
            viewModel.sharedPrefsManager.setCheckinTutorialShown(true)
        }
        // errorEvent and the navigation call are touched only inside this main-dispatcher block.
        withContext(Dispatchers.Main) {
            if (result.isFailure) {
                // Error card: retry the check-in, or go to the stay screen
                viewModel.errorEvent.value = InfoCardState(
                        viewModel.loadingCardFactory.toInfoCardModel(
                        viewModel.cardUseCase.toErrorAssets(result.exceptionOrNull() as DortanexError, viewModel.siteAssets)
                    ),
                    viewModel::checkIn,
                    viewModel::showTellaNo)
            } else {
                viewModel.showTellaNo()
            }
        }
    }
}
