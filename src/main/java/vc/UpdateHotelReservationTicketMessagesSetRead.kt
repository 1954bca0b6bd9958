/*
 * Describes a PUT that marks one ticket's messages as read, keeps the default body and declares a
 * String response.
 */
package vc

import rs.rbt.aliceapi.models.APIHTTPMethod
import rs.rbt.aliceapi.models.APIRequest

data class UpdateHotelReservationTicketMessagesSetRead(
    val hotelId: Int,
    val hotelReservationUuid: String,
    val ticketId: Int
) : APIRequest<String>() {

    /**
     * This is the ticket messages path with /read appended.
     */
    override val resourcePath: String =
        "/guest/v1/hotels/$hotelId/reservations/$hotelReservationUuid/tickets/$ticketId/messages/read"

    override val httpMethod: APIHTTPMethod = APIHTTPMethod.put
}
