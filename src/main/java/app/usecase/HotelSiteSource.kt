/*
 * Combines six narrower interfaces so one object serves the My Stay screen, while callers needing
 * only one part can depend on that interface alone. fetchHotelSite suspends and may return null.
 */
package app.usecase

import app.auth.CustomerSitesSource
import app.session.SessionStateSource
import app.site.SiteCacheStore
import com.dortanex.mobile.apps.repository.database.entity.HotelSite

/**
 * Fetches the active site, stores it and returns the stored form; null when there is none.
 * The My Stay screen reads the site's assets, the customer's sites, a remote site, the chat
 * session and clears the site cache through it too.
 */
interface HotelSiteSource : SiteAppAssetsSource, CustomerSitesSource, HotelSiteFetcher, SessionStateSource, SiteCacheStore, SiteLookup {
    suspend fun fetchHotelSite(): HotelSite?
}
