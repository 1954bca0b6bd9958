/*
 * Menu item option that nests child options of its own type recursively.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

data class MenuItemOption(
    val dataType: String?,
    val id: Int?,
    val name: String?,
    val options: List<MenuItemOption>?,
    val price: Double?,
    val required: Boolean?,
    val values: List<String>?
)
