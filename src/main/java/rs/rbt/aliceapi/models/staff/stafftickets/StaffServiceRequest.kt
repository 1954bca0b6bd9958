/*
 * Immutable data holder for a staff-submitted service request, with value equality and copy()
 * generated by the data class.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.Option

/**
 * Only serviceId is non-nullable, so every other field may be absent.
 */
data class StaffServiceRequest(
    val dueDate: String?,
    val facilityId: Int?,
    val facilityName: String?,
    val info: String?,
    val lang: String?,
    val location: Int?,
    val locationCustom: String?,
    val options: List<Option>?,
    val owner: Int?,
    val parentTicketId: Int?,
    val requester: TicketRequester?,
    val reservation: Int?,
    val roomNumber: String?,
    val serviceId: Int,
    val serviceName: String?,
    val workflowState: Int?
)
