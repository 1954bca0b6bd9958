/*
 * Declares two POST calls that return Retrofit Call objects, which the caller must execute or
 * enqueue.
 */
package app.auth

import api.LoginRequest
import api.LoginResponse
import api.ReservationRequest
import api.ReservationResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit service for creating reservations and logging in
 */
interface ReservationService {
    /**
     * The access token travels in the x-access-token header, separate from the request body.
     */
    @POST("reservations")
    fun createReservation(
        @Header("x-access-token") token: String,
        @Body reservationRequest: ReservationRequest
    ): Call<ReservationResponse>

    @POST("login")
    fun login(@Body loginRequest: LoginRequest): Call<LoginResponse>
}
