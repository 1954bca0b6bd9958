/*
 * Carries an inventory item's identifiers, dates, price and field values; every property is
 * nullable.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.Option

data class InventoryItem(
    val effectiveEndDate: String?,
    val effectiveStartDate: String?,
    val fieldValues: List<Option>?,
    val id: Int?,
    val identifier: String?,
    val inventoryItemTypeId: Int?,
    val price: String?
)
