package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.Offer

/**
 * The list and its entries may be null, except in active offers, where entries are non-null.
 */
internal interface OfferRepository {
    suspend fun getOffers(): Result<out List<Offer?>?>
    suspend fun getOffersForSite(siteId: String): Result<out List<Offer?>?>
    suspend fun getActiveOffers(siteId: String): Result<out List<Offer>?>
    suspend fun getSiteAppAssets(): List<SiteAppAsset>?
}
