/*
 * Suspend calls keyed by a zuid report check-in and check-out availability and load site or asset
 * details, plus a reservation search by parameters; each outcome comes wrapped in a Result.
 */
package app.datalayer

import app.checkin.model.CheckInModel
import app.checkin.model.FindReservationModel
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.DortanexManager

interface DortanexReservationService {
    suspend fun isCheckinAvailable(zuid: String): Result<Boolean>
    suspend fun loadSiteDetails(zuid: String, accessCode: String): Result<FindReservationModel>
    suspend fun loadAssetDetails(zuid: String, reservationNumber: String): Result<CheckInModel>
    suspend fun findReservations(findParameters: DortanexManager.FindParameters): Result<out List<Reservation>>
    suspend fun isCheckoutAvailable(zuid: String): Result<Boolean>
}
