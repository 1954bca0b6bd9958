package rs.rbt.aliceapi.models.guest.ticket

/**
 * Body of a new service request: the facility and its service.
 */
data class ServiceRequestRequest(
    val facilityId: Int,
    val serviceId: Int
)
