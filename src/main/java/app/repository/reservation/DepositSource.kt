/*
 * Suspending calls for a site's deposit data: whether a folio exists, whether one folio item can
 * be accessed, and the DepositInfo.
 */
package app.repository.reservation

import com.dortanex.zdk.DepositInfo

interface DepositSource {
    suspend fun hasFolio(siteId: String): Boolean
    suspend fun verifyFolioAccess(siteId: String, folioItemId: String): Result<Boolean>
    suspend fun fetchDepositInfo(siteId: String): Result<DepositInfo>
}
