package checkin

/**
 * Marks the chat use case as a source of the stay screens; its implementer declares no member of
 * its own for it.
 */
interface CheckinSource
