/*
 * Holds one option of a menu item, with its price and values.
 */
package rs.rbt.aliceapi.models.guest.ticket

data class MenuItemOptionInfo(
    val displayValue: String?,
    val id: Int?,
    val name: String?,
    val price: Double?,
    val value: String?
)
