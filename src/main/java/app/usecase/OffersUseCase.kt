/*
 * The offers come in a Result for a given site zuid, the assets as a nullable list with no site
 * argument.
 */
package app.usecase

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.zdk.Offer

/**
 * The offers of a given site, and the stored site app assets shown with them.
 */
interface OffersUseCase {
    suspend fun getOffersForSite(siteZuid: String): Result<List<Offer>>
    suspend fun getSiteAppAssets(): List<SiteAppAsset>?
}
