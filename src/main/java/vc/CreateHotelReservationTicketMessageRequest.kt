/*
 * Describes a POST that adds a message to one ticket on a hotel reservation and expects a Message
 * back.
 */
package vc

import rs.rbt.aliceapi.models.APIHTTPMethod
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.messaging.Message
import rs.rbt.aliceapi.models.guest.messaging.MessageRequest

data class CreateHotelReservationTicketMessageRequest(
    val hotelId: Int,
    val hotelReservationUuid: String,
    val ticketId: Int,
    val message: MessageRequest?
) : APIRequest<Message>() {

    /**
     * Built once at construction: hotelId 5, uuid "abc" and ticketId 9 give
     * /guest/v1/hotels/5/reservations/abc/tickets/9/messages.
     */
    override val resourcePath: String =
        "/guest/v1/hotels/$hotelId/reservations/$hotelReservationUuid/tickets/$ticketId/messages"

    override val httpMethod: APIHTTPMethod = APIHTTPMethod.post

    /**
     * The message is passed through as the body, null included.
     */
    override val httpBody: Any? = message
}
