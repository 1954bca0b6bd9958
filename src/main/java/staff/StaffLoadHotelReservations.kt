/*
 * Request that lists a hotel's staff reservations, expecting an array of StaffReservation back. It
 * uses the same path as the create request but overrides no method or body, so those come from
 * APIRequest. Each annotated field is named as a query item, and every filter defaults to null.
 */
package staff

import rs.rbt.aliceapi.annotations.APIQueryItem
import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservationStatus

data class StaffLoadHotelReservations(
    val hotelId: Int,
    @field:APIQueryItem("query") val query: String? = null,
    // statuses of reservations.
    @field:APIQueryItem("statuses") val statuses: List<StaffReservationStatus>? = null,
    // reservation source id.
    @field:APIQueryItem("sourceId") val sourceId: String? = null,
    @field:APIQueryItem("reservationNumber") val reservationNumber: String? = null,
    // number of items (reservations) per page.
    @field:APIQueryItem("itemsPerPage") val itemsPerPage: Int? = null,
    // current page number.
    @field:APIQueryItem("page") val page: Int? = null,
    // name of sorted field
    @field:APIQueryItem("sortedField") val sortedField: String? = null,
) : APIRequest<Array<StaffReservation>>() {

    override val resourcePath: String
        get() = "/staff/v1/hotels/$hotelId/reservations"
}
