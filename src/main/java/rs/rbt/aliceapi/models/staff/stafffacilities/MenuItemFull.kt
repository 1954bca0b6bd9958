/*
 * Holds one menu item's name, price, currency, information and options; every field may be null.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

data class MenuItemFull(
    val currency: String?,
    val id: Int?,
    val information: String?,
    val name: String?,
    val options: List<MenuItemOption>?,
    val price: Double?
)
