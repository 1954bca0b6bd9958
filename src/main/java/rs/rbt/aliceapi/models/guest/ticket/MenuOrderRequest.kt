/*
 * Groups a menu order's items with its delivery and ticket details.
 */
package rs.rbt.aliceapi.models.guest.ticket

data class MenuOrderRequest(
    val deliveryDateType: String? = null,

    val deliveryTime: String? = null,

    val info: String? = null,

    val items: List<MenuOrderItem> = mutableListOf(),

    val lang: String? = null,

    val menuId: String? = null,

    val parentTicketId: Int? = null
)
