/*
 * Implements AccountRepository by keeping portal credentials and an API token in shared
 * preferences under the keys "portalUser", "portalPassword" and "zapiToken". logIn calls the login
 * endpoint and, on success, stores all three values. findReservation reads the stored token and
 * posts a reservation. On an HTTP 400 it logs in again with the stored credentials and retries
 * once. isLoggedIn checks only the two stored credentials, not the token, so a stored token is
 * never verified here.
 */
package app.booking

import app.auth.AccountRepository
import app.auth.ReservationService
import api.GuestRequest
import api.LoginRequest
import api.LoginResponse
import api.PropertiesRequest
import api.ReservationRequest
import api.ReservationResponse
import app.ui.util.PreferencesStore
import app.util.formatDate
import retrofit2.awaitResponse
import java.util.Date

class BookingUseCase(
    val bookingService: ReservationService,
    val sharedPrefsManager: PreferencesStore
) : AccountRepository {

    // False when the stored portal credentials are missing or blank.
    override fun isLoggedIn(): Boolean {
        val username = sharedPrefsManager.preferences.getString(
            "portalUser",
            ""
        )
        // With a default of "", a missing key reads as blank, so the null case and the empty case
        // both return false.
        if (username.isNullOrBlank()) {
            return false
        }

        val password = sharedPrefsManager.preferences.getString(
            "portalPassword",
            ""
        )
        if (password.isNullOrBlank()) {
            return false
        }

        return true
    }

    override suspend fun logIn(username: String, password: String): Result<Unit> {
        val call = bookingService.login(
            LoginRequest(
                username = username,
                password = password
            )
        )

        val response = call.awaitResponse()

        // A 2xx reply whose token is blank counts as failure, and in that case nothing is written
        // to preferences.
        return if (response.isSuccessful && response.body() != null && (response.body() as LoginResponse).token
                .isNullOrBlank().not()
        ) {
            // Each value is committed synchronously on its own, so the credentials are saved
            // before the token is.
            sharedPrefsManager.editor.putString("portalUser", username ?: "")
                .commit()
            sharedPrefsManager.editor.putString("portalPassword", password ?: "")
                .commit()
            sharedPrefsManager.editor.putString(
                "zapiToken",
                (response.body() as LoginResponse).token ?: ""
            ).commit()

            Result.success(Unit)
        } else {
            // The failure carries a bare Throwable, so callers cannot tell a rejected login from a
            // malformed reply. Network errors thrown by awaitResponse are not caught here and
            // propagate to the caller.
            Result.failure(Throwable())
        }
    }

    override suspend fun findReservation(
        firstName: String,
        lastName: String,
        email: String,
        checkIn: Date,
        checkOut: Date,
        notes: String,
        source: String?
    ): Result<String> {

        // If no token is stored, the request is still sent with an empty token.
        var zapiToken = sharedPrefsManager.preferences.getString(
            "zapiToken",
            ""
        ) ?: ""

        // The confirmation code is the clock in milliseconds modulo 1000000. For example, a time
        // of 1700000123456 gives "123456". Codes range from 0 to 999999 with no zero padding, and
        // they repeat every 1000 seconds.
        val random = (Date().time % 1000000).toString()

        // The email is sent as siteZuid, the notes as roomNumber, and a null source as an empty
        // productCode.
        var response = (
            bookingService.createReservation(
                zapiToken, ReservationRequest(
                    confirmationCode = random,
                    siteZuid = email,
                    checkin = formatDate(checkIn, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                    checkout = formatDate(checkOut, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                    roomNumber = notes,
                    productCode = source ?: "",
                    guest = GuestRequest(
                        fullName = "$firstName $lastName",
                        properties = PropertiesRequest(
                            firstName = firstName,
                            lastName = lastName
                        )
                    )
                )
            )
        ).awaitResponse()

        // A 400 answer triggers a fresh login and one retry.
        if (response.code() == 400) {
            val username = sharedPrefsManager.preferences.getString(
                "portalUser",
                ""
            ) ?: throw IllegalArgumentException("Required value was null.")
            val password = sharedPrefsManager.preferences.getString(
                "portalPassword",
                ""
            ) ?: throw IllegalArgumentException("Required value was null.")

            // If the fresh login fails, the original 400 response is kept. Retrofit leaves body()
            // null for non-2xx replies, so the call ends as a failure.
            if (logIn(username, password).isSuccess) {
                zapiToken = sharedPrefsManager.preferences.getString(
                    "zapiToken",
                    ""
                ) ?: ""
                // The retry reuses the same confirmation code and the new token. A second 400 is
                // not retried.
                response = (
                    bookingService.createReservation(
                        zapiToken, ReservationRequest(
                            confirmationCode = random,
                            siteZuid = email,
                            checkin = formatDate(checkIn, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                            checkout = formatDate(checkOut, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                            roomNumber = notes,
                            productCode = source ?: "",
                            guest = GuestRequest(
                                fullName = "$firstName $lastName",
                                properties = PropertiesRequest(
                                    firstName = firstName,
                                    lastName = lastName
                                )
                            )
                        )
                    )
                ).awaitResponse()
            }
        }

        // A missing body, a missing zuid, or any non-2xx status all lead to failure.
        val reservationZuid = (response.body() as ReservationResponse?)?.zuid

        return if (reservationZuid == null) {
            Result.failure(Throwable())
        } else {
            Result.success(reservationZuid)
        }
    }
}
