/*
 * Describes the find-reservation screen model as observable holders plus commands. Callers trigger
 * refresh, header reload or navigation, then read results from the live data and the single-fire
 * events it returns.
 */
package findreservation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import reservation.FindReservationDataModel
import app.infocard.InfoCardState
import app.ui.util.SingleLiveEvent
import app.infocard.LoadingCardModel

interface FindReservationContract {

    fun refresh()

    fun getReservationLive(): MutableLiveData<FindReservationDataModel>

    fun getLoaderState(): LiveData<LoadingCardModel>

    fun getReservationDetails(): SingleLiveEvent<InfoCardState>

    fun getReservationZuids(): MutableLiveData<Array<String>>

    fun getSiteAsset(): SingleLiveEvent<SiteAsset>

    fun reloadHeaderImage()

    /**
     * Fires once when the phone answer is missing or invalid.
     */
    fun getInvalidPhoneEvent(): SingleLiveEvent<Void>

    fun navigateToReservation()
}
