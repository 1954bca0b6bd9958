/*
 * Holds one staff message; only authorId and authorType are non-null, so all other fields may be
 * absent.
 */
package rs.rbt.aliceapi.models.staff.staffmessaging

import rs.rbt.aliceapi.models.guest.messaging.MessageAuthorType

data class StaffMessage(
    val authorId: Int,
    val authorType: MessageAuthorType,
    val dateCreated: String?,
    val employeeName: String?,
    val id: Int?,
    val internal: Boolean?,
    val text: String?
)
