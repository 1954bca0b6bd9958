/*
 * Runs check-in for the view model's current reservation. It first submits profile answers if data
 * sync is not done, then calls doCheckIn. A failure becomes an error card with a retry action. On
 * success it sets the loader, shows a checked-in card only in demo mode, and deletes the
 * reservation's key assets.
 */
package app.tellano.viewmodel

import app.analytics.UiMessages
import app.infocard.InfoCardState
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.DortanexApps
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckInRunner(
    private val viewModel: TellaNoCoordinatorViewModel
) {
    suspend operator fun invoke() {
        // Answers are submitted with null only while the sync flag is unset, so a check-in after
        // sync skips this call.
        if (!viewModel.sharedPrefsManager.isDataSyncDone())
            viewModel.profileUseCase.submitAnswers(null)

        // Throws if no reservation is set. A failure here must be a DortanexError, or the cast below
        // throws.
        val result = viewModel.reservationUseCase.doCheckIn(viewModel.reservation!!)

        // The card's action is viewModel::doCheckIn, so the user can retry the whole check-in from
        // the error card.
        result.exceptionOrNull()?.let { error ->
            val card = viewModel.cardUseCase.toErrorAssets(error as DortanexError, viewModel.siteAssets)
            val dataModel = viewModel.converter.toInfoCardModel(card)
            // LiveData.value must be set on the main thread, so every UI update here switches to
            // Dispatchers.Main.
            withContext(Dispatchers.Main) {
                viewModel.loaderLiveData.value = viewModel.loaderModel
                viewModel.infoCardEvent.value =
                    InfoCardState(model = dataModel, viewModel::doCheckIn)
            }
        }

        // Returning early keeps the success card and the asset deletion from running after a
        // failed check-in.
        if (result.isFailure) return

        withContext(Dispatchers.Main) {
            viewModel.loaderLiveData.value = viewModel.loaderModel
            if (viewModel.isDemoMode) {
                // If no asset is named "CHECKED_IN_HEADER", a SiteAsset with a null url and
                // timestamp is still passed.
                val infoDataModel = InfoCardDataModel(
                    analyticsTag = UiMessages.INFO_CHECKED_IN,
                    siteAsset = viewModel.siteAssets.find { it.name == "CHECKED_IN_HEADER" }
                        .let { siteAsset ->
                            SiteAsset(
                                url = siteAsset?.url,
                                timeStamp = siteAsset?.timeStamp?.toString()
                            )
                        },
                    imageResId = R.drawable.header_checked_in,
                    // Remote config texts carry line breaks as literal "\n"
                    titleResId = Firebase.remoteConfig.getString("checkin_complete_title")
                        .replace("\\n", "\n"),
                    contentText = Firebase.remoteConfig.getString("welcome_to_title")
                        .replace("\\n", "\n") + " " + DortanexApps.getAppContext().getString(R.string.appName) + ".\n" +
                            Firebase.remoteConfig.getString(
                                "checkin_complete_description"
                            ),
                    positiveButtonTitle = Firebase.remoteConfig.getString("next_action")
                )
                viewModel.infoCardEvent.value =
                    InfoCardState(model = infoDataModel)
            }
        }

        // Runs on the caller's dispatcher, after the main-thread block has finished.
        viewModel.keyUseCase.deleteAssets(viewModel.reservationZuid)
    }
}
