/*
 * Fetches a reservation by id, by number, or through a second by-id call, each as a Result.
 */
package app.datalayer

import com.dortanex.zdk.Reservation

/**
 * A missing reservation is a failed Result.
 */
internal interface ReservationFetcher {
    suspend fun fetchReservation(reservationId: String): Result<Reservation>
    suspend fun fetchReservationByNumber(reservationNumber: String): Result<Reservation>
    suspend fun fetchReservationById(reservationId: String): Result<Reservation>
}
