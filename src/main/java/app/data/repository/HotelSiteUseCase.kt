/*
 * Declares suspending loads of site app assets and hotel amenities, each returned as a list.
 */
package app.data.repository

import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

interface HotelSiteUseCase {

    suspend fun fetchSiteAppAssets(): List<SiteAppAsset>

    suspend fun fetchHotelAmenities(): List<HotelAmenity>
}
