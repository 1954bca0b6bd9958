/*
 * Carries a staff menu order as plain data with guest MenuOrderItem entries; only deliveryTime and
 * items are non-null, so every other property may be absent.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.MenuOrderItem

data class StaffMenuOrder(
    val deliveryDateType: String?,
    val deliveryTime: String,
    val dueDate: String?,
    val info: String?,
    val items: MutableList<MenuOrderItem>,
    val lang: String?,
    val location: Int?,
    val locationCustom: String?,
    val menuId: Int?,
    val owner: Int?,
    val parentTicketId: Int?,
    val requester: TicketRequester?,
    val reservation: Int?,
    val roomNumber: String?,
)
