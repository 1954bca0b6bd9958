package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel

/**
 * The No-reservation tab's state and actions. hasPhone, hasLocation and loading are retained
 * state; the header asset, the phone choices and the map markers arrive as one-shot events.
 */
interface NoReservationActions {
    fun getSiteAsset(): SingleLiveEvent<SiteAsset>
    fun getHasPhone(): LiveData<Boolean>
    fun getHasLocation(): LiveData<Boolean>
    fun getLoading(): LiveData<Boolean>
    fun getPhoneOptions(): SingleLiveEvent<List<Pair<String, String>>>
    fun getMapMarkers(): SingleLiveEvent<List<MapDataModel>>

    fun loadSites(noReservationFound: Boolean)
    fun onContactClick()
    fun onCloseClick()
    fun onPhoneDialerClick()
    fun onLocationClick()
    fun trackNoReservationEvent(value: String)
}
