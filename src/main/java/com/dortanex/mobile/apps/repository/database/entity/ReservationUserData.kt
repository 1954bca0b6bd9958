/*
 * Carries the same six ids as MessageData but keeps reference equality.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
class ReservationUserData(
    val reservationZuid: String,
    val reservationUuid: String,
    val ticketId: Int?,
    val facilityId: Int?,
    val hotelId: Int,
    val serviceId: Int?
)
