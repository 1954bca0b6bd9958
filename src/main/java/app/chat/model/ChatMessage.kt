/*
 * Builds chat list items whose type defaults from the direction, so a Date header must pass its
 * type explicitly; each item gets a fresh random id unless one is given.
 */
package app.chat.model

import java.util.UUID

/**
 * One item of the chat list: a sent or received message, or a date header (type Date, its text
 * the date). isSent is false for a message whose post failed.
 */
class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val messageType: MessageDirection,
    val text: String,
    val dateCreated: String,
    val isSent: Boolean = true,
    val type: Type = if (messageType == MessageDirection.SENT) Type.SentMessage else Type.ReceivedMessage
) {
    /** The time shown under a message. */
    val subtitle: String get() = dateCreated

    enum class Type { ReceivedMessage, SentMessage, Date }
}
