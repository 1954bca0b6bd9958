/*
 * A single suspend operation that stores the given API connection details, so it must be called
 * from a coroutine.
 */
package app.alice

import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails

/**
 * Stores the hotel-operations API connection details of the site.
 */
interface AliceUseCase {
    suspend fun saveAliceApiDetails(aliceDetails: SiteAliceApiDetails)
}
