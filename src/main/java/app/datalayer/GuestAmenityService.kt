/*
 * Stores a list of hotel amenities against one guest reservation through a single suspend call.
 */
package app.datalayer

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity

internal interface GuestAmenityService {
    suspend fun saveGuestAmenities(guest: GuestReservation, hotelAmenities: List<HotelAmenity>)
}
