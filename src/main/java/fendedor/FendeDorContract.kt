/*
 * Contract a screen's view model exposes to its view: LiveData streams for the reservation list,
 * info card, progress bar, loaders, terms-of-use card and navigation or close signals, plus the
 * actions the view calls back into.
 */
package fendedor

import androidx.lifecycle.LiveData

import app.infocard.LoadingCardModel
import app.infocard.InfoCardState
import app.reservation.model.ReservationListModel
import app.reservation.model.FendeDorProgressBarModel
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.widget.infocard.model.TermsOfUseCardDataModel

interface FendeDorContract {

    val screenState: LiveData<ReservationListModel>

    val infoCard: LiveData<InfoCardState>

    val progressState: LiveData<FendeDorProgressBarModel>

    val loader: LiveData<LoadingCardModel>

    val loadingModel: LiveData<LoadingCardModel>

    val siteAsset: SiteAsset?

    val navigateEvent: LiveData<Void>

    val closeEvent: LiveData<Void>

    /**
     * Pairs the card model with the callback the view calls with the checkbox's new checked state.
     */
    val termsOfUseState: LiveData<Pair<TermsOfUseCardDataModel, (isChecked: Boolean) -> Unit>>

    fun goBack()

    fun openScreen(details: ReservationListModel.DetailsModel)

    fun refresh()

    fun requestPermissions(permissions: Array<String>)

    fun onLinkClicked(link: String)

    fun showError(message: String?)
}
