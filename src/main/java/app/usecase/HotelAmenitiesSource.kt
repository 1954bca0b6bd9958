/*
 * The list is non-null, so no stored amenities come back as an empty list.
 */
package app.usecase

import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity

/**
 * The stored amenities of the active reservation.
 */
interface HotelAmenitiesSource {
    suspend fun getAmenities(): List<HotelAmenity>
}
