/*
 * Turns one list of stored site assets into each card of the start screen: loaders as asset
 * groups, the status cards as error card data, and toSummaryAssets into an asset summary.
 */
package app.repository.config

import app.asset.models.AssetSummary
import cards.AssetGroup
import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Cards of the start screen: the general and check-in loaders, the unauthorised, checked-out and
 * terms cards (implemented by CardDataAdapter).
 */
interface ConfigRepository {
    fun toCachedAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toPendingAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toLockedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toArchivedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toSummaryAssets(siteAssets: List<SiteAppAsset>): AssetSummary
}
