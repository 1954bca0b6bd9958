package app.repository.tax

import cards.AssetGroup
import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Cards of the find-reservation screen: its loader and the phone verification error (implemented
 * by CardDataAdapter).
 */
interface TaxRepository {
    fun toCachedAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toSkippedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
