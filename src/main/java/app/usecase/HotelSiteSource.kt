package app.usecase

import com.dortanex.mobile.apps.repository.database.entity.HotelSite

/**
 * Fetches the active site, stores it and returns the stored form; null when there is none.
 */
interface HotelSiteSource {
    suspend fun fetchHotelSite(): HotelSite?
}
