package rs.rbt.aliceapi.models.guest.ticket

/**
 * The kind of a ticket; no caller names a constant.
 */
enum class TicketType
