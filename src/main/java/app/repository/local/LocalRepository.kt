/*
 * Keyed by reservation id; the returned map holds the saved answers.
 */
package app.repository.local

/**
 * The locally saved registration answers of a guest.
 */
interface LocalRepository {
    suspend fun getGuestDetails(reservationId: String): Map<String, String>
}
