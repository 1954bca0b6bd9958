/*
 * Request that creates a reservation for one hotel: it POSTs the optional ReservationForm as body
 * to the hotel's staff reservations path, expecting a StaffReservation back.
 */
package staff

import rs.rbt.aliceapi.models.APIHTTPMethod
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.staff.staffreservation.ReservationForm
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation

data class StaffCreateHotelReservation(
    val hotelId: Int,
    val form: ReservationForm?,
) : APIRequest<StaffReservation>() {

    override val resourcePath: String
        get() = "/staff/v1/hotels/$hotelId/reservations"

    override val httpMethod: APIHTTPMethod
        get() = APIHTTPMethod.post

    override val httpBody: Any?
        get() = form
}
