/*
 * Payload of an event, combining ticket, message and reservation details in one shape.
 */
package rs.rbt.aliceapi.models.shared

import rs.rbt.aliceapi.models.guest.ticket.TicketType

/**
 * Each field is nullable, so any of them may be absent for a given event.
 */
data class AliceEventData(
    val facilityId: Int?,
    val reservationId: Int?,
    val messageId: String?,
    val ticketType: TicketType?,
    val messageType: AliceEventMessageType?,
    val subject: String?,
    val text: String?,
    val reservationUuid: String?,
    val ticketId: Int?
)
