/*
 * Wraps one nullable workflow status id for a ticket status update.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

data class UpdateTicketStatusForm(
    val workflowStatusId: Int?
)
