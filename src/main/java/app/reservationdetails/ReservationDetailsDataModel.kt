/*
 * Immutable bundle of everything a reservation details screen shows: hotel, room, stay dates and
 * times, guest, and state flags. The hotel description, booking number, room texts, room and bed
 * numbers, and amenity list may each be null. Equality and copy come from the data class.
 */
package app.reservationdetails

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity

data class ReservationDetailsDataModel(
    val reservationId: String,
    val state: GuestReservation.ReservationState,
    val hotelName: String,
    val siteAsset: SiteAsset,
    val hotelDescription: String?,
    val bookingNumber: String?,
    val checkInTime: String,
    val checkOutTime: String,
    val checkInDate: String,
    val checkOutDate: String,
    val roomTitle: String?,
    val roomSubtitle: String?,
    val roomDescription: String?,
    val amenities: List<HotelAmenity>?,
    val roomNumber: String?,
    val bedNumber: String?,
    val userName: String,
    val softCheckIn: Boolean,
    val demoMode: Boolean
)
