/*
 * Reservation body for Gson: the confirmation code is sent as "reference", check-in, check-out and
 * guest may be null, and state is "AUTHORIZED" unless the caller passes another value.
 */
package api

import com.google.gson.annotations.SerializedName

data class ReservationRequest(
    @field:SerializedName("reference")
    val confirmationCode: String,
    @field:SerializedName("site_zuid")
    val siteZuid: String,
    @field:SerializedName("checkin_at")
    val checkin: String?,
    @field:SerializedName("checkout_at")
    val checkout: String?,
    @field:SerializedName("room_number")
    val roomNumber: String,
    @field:SerializedName("product_code")
    val productCode: String,
    @field:SerializedName("guest")
    val guest: GuestRequest?,
    @field:SerializedName("state")
    val state: String = "AUTHORIZED"
)
