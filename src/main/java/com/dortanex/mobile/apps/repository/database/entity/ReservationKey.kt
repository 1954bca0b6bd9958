/*
 * Key state for a reservation whose zuid can be reassigned, with a converter between the state and
 * its ordinal.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
class ReservationKey(
    val id: Int = 0,
    var reservationZuid: String,
    val keyState: KeyState
) {
    enum class KeyState {
        FETCHING_KEYS,
        FETCHING_FAILED,
        KEY_ACTIVE,
        KEY_INVALID
    }

    class KeyStateConverter {
        fun toOrdinal(state: KeyState): Int = state.ordinal

        /**
         * Codes 0 to 3 follow declaration order; any other code throws.
         */
        fun fromOrdinal(code: Int): KeyState = KeyState.values()[code]
    }

    companion object
}
