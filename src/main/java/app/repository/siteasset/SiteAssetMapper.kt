/*
 * Maps lists of SiteAppAsset to display data: cached and pending lists become an AssetGroup, while
 * available, unavailable, failed and archived lists become an ErrorCardData.
 */
package app.repository.siteasset

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import cards.AssetGroup
import cards.ErrorCardData

interface SiteAssetMapper {
    fun toCachedAssets(assets: List<SiteAppAsset>): AssetGroup
    fun toAvailableAssets(assets: List<SiteAppAsset>): ErrorCardData
    fun toUnavailableAssets(assets: List<SiteAppAsset>): ErrorCardData
    fun toFailedAssets(assets: List<SiteAppAsset>): ErrorCardData
    fun toArchivedAssets(assets: List<SiteAppAsset>): ErrorCardData
    fun toPendingAssets2(assets: List<SiteAppAsset>): AssetGroup
}
