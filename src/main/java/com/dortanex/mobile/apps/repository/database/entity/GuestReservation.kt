/*
 * Holds one guest reservation as a data class. Only the assigned room and the room image can
 * change after creation. StateConverter turns each ReservationState into its ordinal and back.
 * DateConverter writes a Date as Gson JSON text and reads it back.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep
import com.google.gson.Gson
import java.util.Date

@Keep
data class GuestReservation constructor(
        val reservationZuid: String,
        val guestFullName: String,
        val state: ReservationState,
        val siteName: String,
        val siteZoneId: String,
        val siteImage: String?,
        var assignedRoomId: String?,
        val checkInTime: Date,
        val checkOutTime: Date,
        val siteDescription: String?,
        val roomTypeTitle: String?,
        val roomTypeSubtitle: String?,
        val roomTypeDescription: String?,
        val updateTime: Date = Date(),
        val pmsReference: String,
        val numberOfAdults: Int,
        val numberOfChildren: Int,
        var roomImage: String?,
        val demoMode: Boolean,
        val assignedBedId: String?
) {

    /**
     * Stored codes are ordinals, so inserting or reordering constants changes the meaning of codes
     * already saved.
     */
    enum class ReservationState {
        NOT_REGISTERED,
        NOT_REGISTERED_CHECKIN_OPEN,
        PRE_CHECKIN,
        CHECK_IN_READY,
        CHECK_IN_FAILURE,
        CHECK_IN_EXPIRED,
        CHECKED_IN,
        CHECK_OUT_READY,
        CHECK_OUT_FAILURE,
        CHECK_OUT_EXPIRED,
        CHECKED_OUT,
        UNAUTHORIZED,
        MANUAL_CHECKIN_PENDING,
        NEW_RESERVATION_BLOCKED,
        SOFT_CHECKED_IN,
    }

    class StateConverter {
        fun toOrdinal(state: ReservationState): Int = state.ordinal

        /**
         * A code outside 0 until 15 throws ArrayIndexOutOfBoundsException, since there are fifteen
         * states.
         */
        fun fromOrdinal(code: Int): ReservationState = ReservationState.values()[code]
    }

    class DateConverter {
        val gson: Gson = Gson()

        fun parseDate(json: String): Date = gson.fromJson(json, Date::class.java)

        fun serializeDate(date: Date): String = gson.toJson(date)
    }
}
