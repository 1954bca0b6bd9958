/*
 * Requests an array of Hotel from a fixed path, with latitude, longitude and a name filter
 * declared as query items; all three default to null.
 */
package app.hotel.api

import rs.rbt.aliceapi.annotations.APIQueryItem
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.hotel.Hotel

internal data class HotelsRequest(
    @field:APIQueryItem("latitude") val latitude: Double? = null,
    @field:APIQueryItem("longitude") val longitude: Double? = null,
    @field:APIQueryItem("nameQuery") val nameQuery: String? = null,
) : APIRequest<Array<Hotel>>() {
    override val resourcePath: String = "/guest/v1/hotels"

    override fun toString(): String =
        "LoadHotels(latitude=$latitude, longitude=$longitude, nameQuery=$nameQuery)"
}
