package app.datalayer

import com.dortanex.zdk.Reservation

/**
 * A success may hold null, which callers must handle apart from failure.
 */
internal interface ReservationFetcher {
    suspend fun fetchReservation(reservationId: String): Result<out Reservation?>
    suspend fun fetchReservationByNumber(reservationNumber: String): Result<out Reservation?>
    suspend fun fetchReservationById(reservationId: String): Result<out Reservation?>
}
