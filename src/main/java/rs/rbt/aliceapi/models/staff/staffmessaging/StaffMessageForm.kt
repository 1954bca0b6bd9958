/*
 * Carries a message's required text and an optional internal flag, which may be null.
 */
package rs.rbt.aliceapi.models.staff.staffmessaging

data class StaffMessageForm(
    val internal: Boolean?,
    val text: String
)
