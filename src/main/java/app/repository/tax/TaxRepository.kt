package app.repository.tax

import cards.AssetGroup
import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Cards of the find-reservation screen: its loader, the phone verification error and the search's
 * not-found, no-internet and general errors (implemented by CardDataAdapter).
 */
interface TaxRepository {
    fun toCachedAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toSkippedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toUnavailableAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toOfflineAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toUnknownAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
