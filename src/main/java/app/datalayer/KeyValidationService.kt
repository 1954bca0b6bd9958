/*
 * Checks an access code against a reservation zuid, returning a Boolean Result.
 */
package app.datalayer

internal interface KeyValidationService {
    suspend fun validateAccessCode(accessCode: String, reservationZuid: String): Result<Boolean>
}
