package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

@Keep
class ReservationWithKey {
    @Embedded
    var reservation: GuestReservation? = null

    /**
     * Room fills this with every key whose reservationZuid equals the reservation's reservationZuid.
     */
    @Relation(
        parentColumn = "reservationZuid",
        entityColumn = "reservationZuid"
    )
    /**
     * Stays null until Room loads it; a reservation with no keys gets an empty set.
     */
    var key: Set<ReservationKey>? = null
}
