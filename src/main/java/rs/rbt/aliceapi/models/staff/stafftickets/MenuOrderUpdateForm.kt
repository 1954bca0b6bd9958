/*
 * Groups delivery time, info, options and MenuOrderItemQuantity entries, each of them nullable.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.Option

data class MenuOrderUpdateForm(
    val deliveryTime: String?,
    val info: String?,
    val options: List<Option>?,
    val quantities: List<MenuOrderItemQuantity>?
)
