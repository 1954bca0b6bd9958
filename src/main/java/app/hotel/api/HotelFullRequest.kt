/*
 * Requests one hotel's full record as HotelFull, with the hotel id placed in the resource path.
 */
package app.hotel.api

import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.hotel.HotelFull

internal data class HotelFullRequest(val hotelId: Int) : APIRequest<HotelFull>() {
    override val resourcePath: String = "/guest/v1/hotels/$hotelId/full"

    override fun toString(): String = "LoadHotelInfoFull(hotelId=$hotelId)"
}
