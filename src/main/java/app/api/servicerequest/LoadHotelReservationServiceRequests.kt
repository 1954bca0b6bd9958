/*
 * Describes a request for every service request of one reservation at one hotel, read back as an
 * array of ServiceRequest.
 */
package app.api.servicerequest

import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest

data class LoadHotelReservationServiceRequests(
    val hotelId: Int,
    val reservationUuid: String
) : APIRequest<Array<ServiceRequest>>() {
    /**
     * A getter, so the path is rebuilt from the fields on each read.
     */
    override val resourcePath: String
        get() = "/guest/v1/hotels/$hotelId/reservations/$reservationUuid/serviceRequests"
}
