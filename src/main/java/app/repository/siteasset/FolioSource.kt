/*
 * Suspending calls for a site's folio: whether one exists, whether an item can be accessed, and
 * the Folio itself.
 */
package app.repository.siteasset

import com.dortanex.zdk.Folio

interface FolioSource {
    suspend fun hasFolio(siteId: String): Boolean
    suspend fun verifyFolioAccess(siteId: String, folioItemId: String): Result<Boolean>
    suspend fun fetchFolio(siteId: String): Result<Folio>
}
