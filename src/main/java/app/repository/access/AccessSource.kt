/*
 * Maps the stored site assets to cards: the two loaders return an asset group and the three
 * error-like cases return error card data, each built from the same asset list; only the check-in
 * error also takes the error itself.
 */
package app.repository.access

import cards.AssetGroup
import cards.ErrorCardData
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Check-in and check-out cards of the stay: the two loaders, the check-in error and the check-out
 * result (implemented by CardDataAdapter).
 */
interface AccessSource {
    fun toPendingAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toCheckoutAssets(siteAssets: List<SiteAppAsset>): AssetGroup
    fun toErrorAssets(error: DortanexError, siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toArchivedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
    fun toFailedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData
}
