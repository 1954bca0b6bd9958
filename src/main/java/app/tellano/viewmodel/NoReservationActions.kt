package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel

interface NoReservationActions  {
    val details: SingleLiveEvent<List<Pair<String, String>>>
    val siteAsset: SingleLiveEvent<SiteAsset>
    /**
     * hasMap, isVisible and mapLoading are retained state. details, siteAsset and mapItems arrive
     * as one-shot events.
     */
    val hasMap: LiveData<Boolean>
    val isVisible: LiveData<Boolean>
    val mapItems: SingleLiveEvent<List<MapDataModel>>
    val mapLoading: LiveData<Boolean>

    fun setMapLoading(loading: Boolean)
    fun onSitesClicked()
    fun onCallClicked()
    fun onChatClicked()
    fun onMapClicked()
    fun trackEvent(event: String)
}
