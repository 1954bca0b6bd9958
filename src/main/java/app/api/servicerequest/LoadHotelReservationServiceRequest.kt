/*
 * Describes a request for one service request, with hotel, reservation UUID and service request id
 * placed in the path, read back as a ServiceRequest.
 */
package app.api.servicerequest

import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest

data class LoadHotelReservationServiceRequest(
    val hotelId: Int,
    val reservationUuid: String,
    val serviceRequestId: Int
) : APIRequest<ServiceRequest>() {
    override val resourcePath = "/guest/v1/hotels/$hotelId/reservations/$reservationUuid/serviceRequests/$serviceRequestId"
}
