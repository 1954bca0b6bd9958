/*
 * Holds a menu's name, information and items, with start and end times kept as strings.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

data class MenuFull(
    val endTime: String?,
    val id: Int?,
    val information: String?,
    val items: List<MenuItemFull>?,
    val name: String?,
    val startTime: String?
)
