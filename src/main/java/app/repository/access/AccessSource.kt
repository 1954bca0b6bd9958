package app.repository.access

import cards.AssetGroup
import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Check-in and check-out cards of the stay (implemented by CardDataAdapter).
 */
interface AccessSource {
    fun toCheckoutAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toQueuedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toRetiredAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
