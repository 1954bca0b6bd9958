/*
 * Holds just info and options, both nullable, with no identifiers.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.Option

data class ServiceRequestUpdateForm(
    val info: String?,
    val options: List<Option>?
)
