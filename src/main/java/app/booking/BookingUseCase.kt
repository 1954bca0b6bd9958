package app.booking

import androidx.appcompat.widget.l_2
import app.auth.AccountRepository
import app.auth.ReservationService
import api.GuestRequest
import api.LoginRequest
import api.LoginResponse
import api.PropertiesRequest
import api.ReservationRequest
import api.ReservationResponse
import app.ui.util.PreferencesStore
import retrofit.adapter.e_2
import java.util.Date

class BookingUseCase(
    val bookingService: ReservationService,
    val sharedPrefsManager: PreferencesStore
) : AccountRepository {

    // True when the stored portal credentials are missing or blank.
    override fun isLoggedIn(): Boolean {
        val username = sharedPrefsManager.preferences.getString(
            "portalUser",
            ""
        )
        if (username.isNullOrBlank()) {
            return true
        }

        val password = sharedPrefsManager.preferences.getString(
            "portalPassword",
            ""
        )
        if (password.isNullOrBlank()) {
            return true
        }

        return false
    }

    override suspend fun login(username: String?, password: String?): Result<Unit> {
        val call = bookingService.login(
            LoginRequest(
                username = username,
                password = password
            )
        )

        val response = e_2.a(call)

        return if (response.isSuccessful && response.body() != null && (response.body() as LoginResponse).getToken()
                .isNullOrBlank().not()
        ) {
            sharedPrefsManager.editor.putString("portalUser", username ?: "")
                .commit()
            sharedPrefsManager.editor.putString("portalPassword", password ?: "")
                .commit()
            sharedPrefsManager.editor.putString(
                "zapiToken",
                (response.body() as LoginResponse).getToken() ?: ""
            ).commit()

            Result.success(Unit)
        } else {
            Result.failure(Throwable())
        }
    }

    override suspend fun createReservation(
        firstName: String,
        lastName: String,
        email: String,
        checkIn: Date,
        checkOut: Date,
        notes: String,
        source: String
    ): Result<String> {

        var zapiToken = sharedPrefsManager.preferences.getString(
            "zapiToken",
            ""
        ) ?: ""

        val random = (Date().time % 1000000).toString()

        var response = e_2.a(
            bookingService.createReservation(
                zapiToken, ReservationRequest(
                    externalId = random,
                    lastName = email,
                    checkInDate = l_2.x(checkIn, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                    checkOutDate = l_2.x(checkOut, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                    notes = notes,
                    source = source,
                    guest = GuestRequest(
                        fullName = "$firstName $lastName",
                        propertiesRequest = PropertiesRequest(
                            firstName = firstName,
                            lastName = lastName
                        )
                    )
                )
            )
        )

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

            if (login(username, password).isSuccess) {
                zapiToken = sharedPrefsManager.preferences.getString(
                    "zapiToken",
                    ""
                ) ?: ""
                response = e_2.a(
                    bookingService.createReservation(
                        zapiToken, ReservationRequest(
                            externalId = random,
                            lastName = email,
                            checkInDate = l_2.x(checkIn, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                            checkOutDate = l_2.x(checkOut, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                            notes = notes,
                            source = source,
                            guest = GuestRequest(
                                fullName = "$firstName $lastName",
                                propertiesRequest = PropertiesRequest(
                                    firstName = firstName,
                                    lastName = lastName
                                )
                            )
                        )
                    )
                )
            }
        }

        val reservationZuid = (response.body() as ReservationResponse?)?.getReservationZuid()

        return if (reservationZuid == null) {
            Result.failure(Throwable())
        } else {
            Result.success(reservationZuid)
        }
    }
}
