/*
 * Holds a reservation's zuid and uuid with its ticket, facility, hotel and service ids, and
 * compares and hashes by value over all six fields.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
class MessageData(
    val reservationZuid: String,
    val reservationUuid: String,
    val ticketId: Int?,
    val facilityId: Int?,
    val hotelId: Int,
    val serviceId: Int?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageData) return false
        // Nullable ids compare with Kotlin ==, so two nulls match but null never matches 0.
        return reservationZuid == other.reservationZuid &&
                reservationUuid == other.reservationUuid &&
                ticketId == other.ticketId &&
                facilityId == other.facilityId &&
                hotelId == other.hotelId &&
                serviceId == other.serviceId
    }

    /**
     * Folds the fields in with the multiplier 31, so objects that are equal also hash the same.
     */
    override fun hashCode(): Int {
        var result = reservationZuid.hashCode()
        result = 31 * result + reservationUuid.hashCode()
        // A null id adds 0, just as an id of 0 does, so those two cases hash alike though equals
        // tells them apart.
        result = 31 * result + (ticketId ?: 0)
        result = 31 * result + (facilityId ?: 0)
        result = 31 * result + hotelId
        result = 31 * result + (serviceId ?: 0)
        return result
    }
}
