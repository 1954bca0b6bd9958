package app.auth

import java.util.Date

/**
 * Authentication and reservation lookups
 */
interface AccountRepository {

    /**
     * Whether the user is logged in
     * @return true if logged in
     */
    fun isLoggedIn(): Boolean

    /**
     * Log in to site
     * @param username to use
     * @param password to use
     */
    suspend fun logIn(username: String, password: String): Result<Unit>

    /**
     * Try to find a reservation
     * @param siteZuid of the site
     * @param confirmationCode of the reservation
     * @param guestName of the guest
     * @param checkInDate of the stay
     * @param checkOutDate of the stay
     * @param siteId of the site
     * @param productCode of the product
     */
    suspend fun findReservation(siteZuid: String, confirmationCode: String, guestName: String, checkInDate: Date,
                                checkOutDate: Date, siteId: String, productCode: String?): Result<String>
}
