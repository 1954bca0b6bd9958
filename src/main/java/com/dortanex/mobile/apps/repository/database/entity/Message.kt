/*
 * A message linked to a reservation by its zuid, with its direction, text, creation time and sent
 * flag, plus a converter between the direction and its ordinal.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep
import java.util.UUID

@Keep
class Message(
    val id: String = UUID.randomUUID().toString(),
    val reservationZuid: String,
    val messageType: MessageType,
    val text: String,
    val dateCreated: String,
    val isSent: Boolean
) {
    enum class MessageType {
        SENT,
        RECEIVED
    }

    class MessageTypeConverter {
        fun toOrdinal(state: MessageType): Int = state.ordinal

        /**
         * Inverse of toOrdinal: 0 gives SENT and 1 gives RECEIVED; any other code throws an index
         * exception.
         */
        fun fromOrdinal(code: Int): MessageType = MessageType.values()[code]
    }

    companion object
}
