package app.repository.tax

import cards.ErrorCardData
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Reservation lookup cards (implemented by CardDataAdapter).
 */
interface TaxRepository {
    fun toUnknownAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toRemovedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toLockedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
