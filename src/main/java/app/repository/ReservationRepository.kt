/*
 * Both operations suspend; the door lookup takes a zuid and may yield null, while the refresh
 * returns nothing.
 */
package app.repository

import com.dortanex.zdk.Door

/**
 * Refreshes the key state of a reservation without asking for the key count first, and finds a
 * door.
 */
interface ReservationRepository {
    suspend fun fetchKeysInOfflineMode(reservationNumber: String)
    suspend fun getDoor(zuid: String): Door?
}
