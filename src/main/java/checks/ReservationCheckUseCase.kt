/*
 * Passes the token unchanged to ReservationCheckService.performCheckin; nothing is caught here, so
 * its failures reach the caller.
 */
package checks

import app.datalayer.ReservationCheckService
import repository.TokenRepository

/**
 * Registers the device's push token with the hotel SDK (DataLayer.performCheckin).
 */
internal class ReservationCheckUseCase(private val reservationCheckService: ReservationCheckService) : TokenRepository {
    override suspend fun createUserToken(token: String) {
        reservationCheckService.performCheckin(token)
    }
}
