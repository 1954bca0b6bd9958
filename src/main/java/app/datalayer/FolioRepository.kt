package app.datalayer

import com.dortanex.zdk.Folio
import com.dortanex.zdk.Reservation

/**
 * A success holding null means no reservation or folio was found.
 */
interface FolioRepository {
    suspend fun fetchReservationOrNull(reservationId: String): Result<out Reservation?>
    suspend fun getFolio(reservationId: String): Result<out Folio?>
}
