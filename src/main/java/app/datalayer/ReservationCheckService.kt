/*
 * Runs check-in for a reservation id, returning nothing.
 */
package app.datalayer

internal interface ReservationCheckService {
    suspend fun performCheckin(reservationId: String)
}
