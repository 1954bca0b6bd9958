package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.repository.database.entity.HotelSite
import com.dortanex.zdk.Site

internal class MapLocationCoroutine(
    private val hotelSite: HotelSite,
    private val liveData: MutableLiveData<MapDataModel>,
    private val site: Site,
) {

    fun execute() {
        val geo = hotelSite.geo ?: return
        val geoLocation = geo.toCoordinates() ?: return
        liveData.value = MapDataModel(
            geoLocation[0],
            geoLocation[1],
            hotelSite.name,
            hotelSite.siteLocation,
            site.siteDetails.appResourceInfo.thumbnailUri,
        )
    }
}
