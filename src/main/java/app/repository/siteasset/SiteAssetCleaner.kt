/*
 * Suspending call that deletes the stored assets of the site with the given id.
 */
package app.repository.siteasset

interface SiteAssetCleaner {
    suspend fun deleteAssets(siteId: String)
}
