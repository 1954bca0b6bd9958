/*
 * Holds InventoryItem's fields without id or type id, plus info and options; every property is
 * nullable.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.Option

data class InventoryItemUpdateForm(
    val effectiveEndDate: String?,
    val effectiveStartDate: String?,
    val fieldValues: List<Option>?,
    val identifier: String?,
    val info: String?,
    val options: List<Option>?,
    val price: String?
)
