/*
 * Suspends; callers read the site or the failure from the Result.
 */
package app.usecase

import com.dortanex.zdk.Site

/**
 * Looks a site up by its zuid; failures come back in the Result.
 */
interface HotelSiteFetcher {
    suspend fun getHotelSite(siteZuid: String): Result<Site>
}
