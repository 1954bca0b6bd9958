package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.Offer

/**
 * Offer fetches come back as Results; the site app assets are null when none are stored.
 */
internal interface OfferRepository {
    suspend fun getOffers(): Result<List<Offer>>
    suspend fun getOffersForSite(siteId: String): Result<List<Offer>>
    suspend fun getActiveOffers(siteId: String): Result<List<Offer>>
    suspend fun getSiteAppAssets(): List<SiteAppAsset>?
}
