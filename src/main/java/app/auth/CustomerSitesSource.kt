/*
 * Suspends to fetch customer sites, returning them wrapped in a Result.
 */
package app.auth

import com.dortanex.zdk.CustomerSites

interface CustomerSitesSource {
    suspend fun fetchCustomerSites(): Result<CustomerSites>
}
