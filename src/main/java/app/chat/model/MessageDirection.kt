package app.chat.model

/**
 * Whether the guest sent the message or the hotel's staff did.
 */
enum class MessageDirection { SENT, RECEIVED }
