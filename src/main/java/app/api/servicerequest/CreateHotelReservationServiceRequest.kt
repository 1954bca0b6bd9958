/*
 * Describes a POST that creates a service request for one reservation at one hotel; the optional
 * ServiceRequestRequest is the body, and the reply is read as a ServiceRequest.
 */
package app.api.servicerequest

import rs.rbt.aliceapi.models.APIHTTPMethod
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequestRequest

data class CreateHotelReservationServiceRequest(
    val hotelId: Int,
    val reservationId: String,
    val request: ServiceRequestRequest?
) : APIRequest<ServiceRequest>() {
    override val resourcePath = "/guest/v1/hotels/$hotelId/reservations/$reservationId/serviceRequests"
    override val httpBody: Any? = request
    override val httpMethod = APIHTTPMethod.post

}
