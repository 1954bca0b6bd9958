package checkin

import messaging.MessageRepository

/**
 * Marks the chat use case as a source of the stay screens; its implementer declares no member of
 * its own for it. The stay screens read unread messages and start the chat through it.
 */
interface CheckinSource : MessageRepository, CheckinRepository
