/*
 * Declares one suspending read of the stored hotel site; the result may be null.
 */
package app.usecase

import com.dortanex.mobile.apps.repository.database.entity.HotelSite

/**
 * The locally stored site, without going to the network.
 */
interface SiteLookup {
    suspend fun getStoredHotelSite(): HotelSite?
}
