/*
 * Both calls suspend; saving takes a whole list at once and returns nothing.
 */
package app.usecase

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * The stored app assets of the site; null when none are stored.
 */
interface SiteAppAssetsSource {
    suspend fun getSiteAppAssets(): List<SiteAppAsset>?
    suspend fun saveSiteAppAssets(siteAppAssets: List<SiteAppAsset>)
}
