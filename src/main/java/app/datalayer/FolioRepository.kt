package app.datalayer

import com.dortanex.zdk.Folio
import com.dortanex.zdk.Reservation

/**
 * A missing reservation or folio is a failed Result.
 */
interface FolioRepository {
    suspend fun fetchReservationOrNull(reservationId: String): Result<Reservation>
    suspend fun getFolio(reservationId: String): Result<Folio>
}
