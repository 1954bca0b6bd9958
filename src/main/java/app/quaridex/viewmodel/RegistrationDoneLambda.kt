/*
 * Finishes registration by updating the profile and recording whether the reservation is checked
 * in. Then, on the main dispatcher, it chooses among the stay screen, a queued card that offers
 * check-in, or an immediate check-in.
 */
package app.quaridex.viewmodel

import app.infocard.InfoCardState
import app.repository.access.AccessStatusSource
import app.util.canCheckInNow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RegistrationDoneLambda(private val viewModel: QuariDexViewModel) {
    suspend operator fun invoke() {
        val submitResult = viewModel.updateProfile()

        // Check-in goes ahead when there are no additional guests, whatever the profile result is;
        // with additional guests, the update must have succeeded. For example, two guests and a
        // failed update give false.
        val shouldCheckIn = !viewModel.hasAdditionalGuests || submitResult.isSuccess
        viewModel.reservationUseCase.setCheckedIn(viewModel.reservationZuidActive, shouldCheckIn)

        withContext(Dispatchers.Main) {
            // Check-in is only offered when the reservation is known and still eligible
            if (viewModel.isReturning || !shouldCheckIn || viewModel.reservation?.canCheckInNow(
                    viewModel.pageLimit
                ) != true
            ) {
                // Stores whether the guest is returning, and commit writes the value
                // synchronously.
                viewModel.sharedPrefsManager.editor.putBoolean("showManualCheckin", viewModel.isReturning)
                    .commit()
                viewModel.showTellaNo()
            } else if (viewModel.isPrimaryGuest) {
                viewModel.errorEvent.value = InfoCardState(
                    viewModel.loadingCardFactory.toInfoCardModel(
                        (viewModel.cardUseCase as AccessStatusSource).toQueuedAssets(viewModel.siteAssets)),
                    viewModel::checkIn,
                    viewModel::showTellaNo)
            } else {
                viewModel.checkIn()
            }
        }
    }


}
