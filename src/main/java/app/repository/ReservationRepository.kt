package app.repository

/**
 * Refreshes the key state of a reservation without asking for the key count first.
 */
interface ReservationRepository {
    suspend fun fetchKeysInOfflineMode(reservationNumber: String)
}
