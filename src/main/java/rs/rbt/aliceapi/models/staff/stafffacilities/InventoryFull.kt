/*
 * Groups an inventory's item types under its id and name; every field may be null.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

data class InventoryFull(
    val id: Int?,
    val inventoryItemTypes: List<InventoryItemType>?,
    val name: String?
)
