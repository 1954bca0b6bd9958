/*
 * Suspending call that deletes the stored assets of the site with the given id.
 */
package app.repository.reservation

interface ReservationSyncSource {
    suspend fun deleteAssets(siteId: String)
}
