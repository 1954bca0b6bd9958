package staff

import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservationStatus

/**
 * Request for one hotel's reservations, decoded as an array; every filter defaults to null.
 */
data class StaffLoadHotelReservations(
    val hotelId: Int,
    val query: String? = null,
    // statuses of reservations.
    val statuses: List<StaffReservationStatus>? = null,
    // reservation source id.
    val sourceId: String? = null,
    val reservationNumber: String? = null,
    // number of items (reservations) per page.
    val itemsPerPage: Int? = null,
    // current page number.
    val page: Int? = null,
    // name of sorted field
    val sortedField: String? = null,
) : APIRequest<Array<StaffReservation>>() {

    /**
     * Same path as the create request; only the default method tells the two apart.
     */
    override val resourcePath: String
        get() = "/staff/v1/hotels/$hotelId/reservations"
}
