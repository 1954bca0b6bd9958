/*
 * Sharing suspends and takes the reservation id; callers read the share key or the failure from
 * the Result.
 */
package app.repository.booking

/**
 * Shares a reservation; the Result holds the share key.
 */
interface BookingRepository {
    suspend fun shareKey(reservationId: String): Result<String>
}
