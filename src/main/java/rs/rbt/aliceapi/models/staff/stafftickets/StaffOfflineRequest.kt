/*
 * Carries a staff offline request as plain data; dueDate and facility are non-null, while every
 * other property may be null.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

data class StaffOfflineRequest(
    val dueDate: String,
    val facility: Int,
    val info: String?,
    val lang: String?,
    val location: Int?,
    val locationCustom: String?,
    val otherName: String?,
    val owner: Int?,
    val parentTicketId: Int?,
    val requester: TicketRequester?,
    val reservation: Int?,
    val roomNumber: String?,
)
