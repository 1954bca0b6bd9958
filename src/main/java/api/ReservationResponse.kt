/*
 * Gson target for reservation replies; zuid stays null when "reservation_zuid" is missing.
 */
package api

import com.google.gson.annotations.SerializedName

data class ReservationResponse(
    @field:SerializedName("reservation_zuid")
    var zuid: String? = null
)
