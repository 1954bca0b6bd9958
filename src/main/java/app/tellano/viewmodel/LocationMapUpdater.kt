/*
 * Publishes the hotel site's coordinates, name and address to a map LiveData. Nothing is posted
 * when the site has no geo data or no coordinates can be derived.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.repository.database.entity.HotelSite

class LocationMapUpdater(
    private val site: HotelSite,
    private val liveData: MutableLiveData<MapDataModel>
) {
    suspend fun update() {
        site.geo?.toCoordinates()?.let { (lat, lng) ->
            liveData.value = MapDataModel(
                lat = lat,
                lng = lng,
                siteName = site.name,
                addressText = site.siteLocation,
                null
            )
        }
    }
}
