/*
 * Maps a fetched reservation into the stored guest reservation and its room amenity rows.
 */
package app.mapper

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import com.dortanex.zdk.Reservation

class ReservationMapper {

    /**
     * Builds one HotelAmenity per room amenity, each keyed by the reservation zuid; a room with no
     * amenities gives an empty list.
     */
    fun toHotelAmenities(reservation: Reservation): MutableList<HotelAmenity> {
        val hotelAmenities = mutableListOf<HotelAmenity>()
        reservation.roomInfo.amenities.forEach {
            hotelAmenities.add(HotelAmenity(it.title, it.iconUri, reservation.zuid))
        }
        return hotelAmenities
    }

    fun toGuestReservation(
        reservation: Reservation,
        reservationState: GuestReservation.ReservationState,
        defaultPrefix: String?
    ): GuestReservation {
        var prefix: String? = defaultPrefix
        var pmsId: String? = null

        // roomUnitId is split on dots, and only exactly two parts replace the defaults. For
        // example "A.12" gives prefix "A" and pmsId "12", while "A12" or "A.1.2" keep
        // defaultPrefix and a null pmsId.
        if (reservation.roomUnitId != null) {
            val split = reservation.roomUnitId!!.split(".")
            if (split.size == 2) {
                // Room unit id in the form <prefix>.<room number>
                prefix = split[0]
                pmsId = split[1]
            }
        }

        // The prefix goes to assignedRoomId and pmsId to assignedBedId; a missing PMS reference
        // becomes an empty string, and demoMode is true only for one fixed reservation zuid.
        return GuestReservation(
            reservationZuid = reservation.zuid,
            guestFullName = reservation.guest.fullName,
            state = reservationState,
            siteName = reservation.site.name,
            siteZoneId = reservation.site.timeZone,
            siteImage = reservation.site.siteDetails.appResourceInfo.imageUri,
            assignedRoomId = prefix,
            checkInTime = reservation.checkinAt,
            checkOutTime = reservation.checkoutAt,
            siteDescription = reservation.site.description,
            roomTypeTitle = reservation.roomInfo.title,
            roomTypeSubtitle = reservation.roomInfo.subTitle,
            roomTypeDescription = reservation.roomInfo.text,
            assignedBedId = pmsId,
            pmsReference = reservation.getPMSReference() ?: "",
            numberOfAdults = reservation.numberOfAdults,
            numberOfChildren = reservation.numberOfChildren,
            roomImage = reservation.roomInfo.headerImageUri,
            demoMode = reservation.zuid == "2983956637da6c2033430c84deda1c20"
        )
    }

}
