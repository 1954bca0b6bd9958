package rs.rbt.aliceapi.models.guest.ticket

/**
 * A guest service request (ticket) of a reservation; "Rejected" and "Finished" mean closed.
 */
data class ServiceRequest(
    val id: Int?,
    val status: String?,
    val facilityId: Int?,
    val serviceId: Int?
)
