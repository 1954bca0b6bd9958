/*
 * Fronts site data. Amenities, app assets, connection details and the hotel site are saved and
 * read. A site can be read as a nullable value or loaded as a Result, customer sites are fetched
 * as a Result, and the site cache can be cleared.
 */
package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.mobile.apps.repository.database.entity.HotelSite
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.CustomerSites
import com.dortanex.zdk.Site
import alice.AliceApiDetails

internal interface SiteRepository {
    suspend fun getAmenities(siteId: String): List<HotelAmenity>
    /**
     * Nullable counterpart of loadSite, whose outcome comes wrapped in a Result instead.
     */
    suspend fun getSite(siteId: String): Site?
    suspend fun loadSite(siteId: String): Result<Site>
    suspend fun saveSite(hotelSite: HotelSite)
    suspend fun saveSiteAppAssets(siteAppAssets: List<SiteAppAsset>)
    suspend fun getSiteAppAssets(): List<SiteAppAsset>?
    suspend fun saveAliceApiDetails(details: SiteAliceApiDetails)
    /**
     * Null when no connection details are stored.
     */
    suspend fun getAliceApiDetails(): AliceApiDetails?
    suspend fun getHotelSite(): HotelSite?
    suspend fun clearSiteCache()
    suspend fun fetchCustomerSites(): Result<CustomerSites>
}
