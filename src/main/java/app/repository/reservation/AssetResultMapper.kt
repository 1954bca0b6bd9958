/*
 * Maps lists of SiteAppAsset to display data. Default, available and error states give an
 * ErrorCardData, and only the error form also takes the DortanexError. Pending and synced lists
 * give an AssetGroup.
 */
package app.repository.reservation

import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import cards.AssetGroup
import cards.ErrorCardData

interface AssetResultMapper {
    fun toDefaultAssets(assets: List<SiteAppAsset>): ErrorCardData
    fun toAvailableAssets(assets: List<SiteAppAsset>): ErrorCardData
    fun toErrorAssets(error: DortanexError, assets: List<SiteAppAsset>): ErrorCardData
    fun toPendingAssets(assets: List<SiteAppAsset>): AssetGroup
    fun toPendingAssets2(assets: List<SiteAppAsset>): AssetGroup
    fun toSyncedAssets(assets: List<SiteAppAsset>): AssetGroup
}
