/*
 * Every call suspends and reports failure in its Result; the SMS request and the confirmation
 * check take the same phone number, so requestSMS runs before checkConfirmation.
 */
package app.repository.payment

import app.checkin.model.FindReservationModel
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.Reservation

/**
 * The find-reservation form of a site, the SMS request that starts phone verification, the check
 * of the code it sends, and the search.
 */
interface PaymentMethodRepository {
    suspend fun fetchReservationFindConfiguration(siteZuid: String, assetZuid: String): Result<FindReservationModel>
    suspend fun requestSMS(phoneNumber: String): Result<Boolean>
    suspend fun checkConfirmation(phoneNumber: String): Result<Boolean>
    suspend fun findReservations(parameters: DortanexManager.FindParameters): Result<List<Reservation>>
}
