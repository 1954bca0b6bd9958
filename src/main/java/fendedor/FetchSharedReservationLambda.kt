/*
 * Reports the outcome of fetching a shared reservation through the view model's LiveData. Outside
 * the check-in flow it shows a dismissible error card and updates the progress bar; inside the
 * check-in flow it shows the loader and fires the success signal instead.
 */
package fendedor

import app.analytics.UiMessages
import app.infocard.InfoCardState
import app.reservation.model.FendeDorProgressBarModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel

class FetchSharedReservationLambda(
    private val viewModel: FendeDorViewModel
) {

    operator fun invoke() {
        if (!viewModel.isCheckinFlow) {
            viewModel.apply {
                // Inside `with`, `this` is the matching asset or null, so every property read
                // below is null-safe.
                with (siteAssets.firstOrNull { it.name == "ERROR_HEADER" }) {
                    infoCardLiveData.value = InfoCardState(
                        InfoCardDataModel(
                            analyticsTag = UiMessages.ERROR_FETCH_SHARED_RESERVATION,
                            siteAsset = SiteAsset(this?.url, this?.timeStamp?.toString()),
                            imageResId = R.drawable.header_error,
                            titleResId = Firebase.remoteConfig.getString("error_title"),
                            contentText = Firebase.remoteConfig.getString("reservation_found_multiple_description"),
                            negativeButtonTitle = Firebase.remoteConfig.getString("ok_action"),
                            dismissible = true
                        )
                    )
                }
                // Set after the card is posted, so the progress bar update follows the error card.
                progressLiveData.value = FendeDorProgressBarModel(false, -1)
            }
        } else {
            viewModel.apply {
                // Check-in flow: no error card is shown; the loader model is posted and success is
                // signalled with a null value.
                loaderLiveData.value = loaderModel
                successLiveData.value = null
            }
        }
    }
}
