package app.repository.payment

import app.checkin.model.FindReservationModel

/**
 * The find-reservation form of a site and the SMS request that starts phone verification.
 */
interface PaymentMethodRepository {
    suspend fun fetchReservationFindConfiguration(siteZuid: String, assetZuid: String): Result<FindReservationModel>
    suspend fun requestSMS(phoneNumber: String): Result<Boolean>
}
