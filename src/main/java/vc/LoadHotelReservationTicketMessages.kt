/*
 * Describes a request for one ticket's messages, decoded as an array of Message, using the same
 * path as the create request.
 */
package vc

import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.messaging.Message

data class LoadHotelReservationTicketMessages(
    val hotelId: Int,
    val hotelReservationUuid: String,
    val ticketId: Int
) : APIRequest<Array<Message>>() {

    override val resourcePath: String =
        "/guest/v1/hotels/$hotelId/reservations/$hotelReservationUuid/tickets/$ticketId/messages"
}
