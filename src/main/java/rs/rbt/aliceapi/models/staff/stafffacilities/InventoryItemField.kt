/*
 * Describes one inventory item field; only dataType is never null, while options and required may
 * be missing.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

import rs.rbt.aliceapi.models.shared.NamedObject

data class InventoryItemField(
    val dataType: String,
    val id: Int?,
    val name: String?,
    val options: List<NamedObject>?,
    val required: Boolean?
)
