package app.repository.config

import app.asset.models.AssetSummary
import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Terms, checked-out and error cards of the start screen (implemented by CardDataAdapter).
 */
interface ConfigRepository {
    fun toSummaryAssets(siteAssets: List<SiteAppAsset>): AssetSummary
    fun toArchivedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toExpiredAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toOfflineAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
