/*
 * Carries a staff inventory item as plain data; every property is nullable, and field values reuse
 * the guest ticket Option type.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.Option

data class StaffInventoryItem(
    val effectiveEndDate: String?,
    val effectiveStartDate: String?,
    val fieldValues: MutableList<Option>?,
    val identifier: String?,
    val info: String?,
    val inventoryItemTypeId: Int?,
    val lang: String?,
    val parentTicketId: Int?,
    val price: String?,
    val reservation: Int?,
    val workflowState: Int?,
)
