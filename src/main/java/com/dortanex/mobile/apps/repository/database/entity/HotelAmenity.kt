/*
 * Names one amenity, with an optional icon, for the reservation with the given id.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
class HotelAmenity(
        var name: String,
        var icon: String?,
        var reservationZuid: String
) {
    var id = 0
}
