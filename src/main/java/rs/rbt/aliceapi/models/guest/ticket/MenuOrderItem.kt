/*
 * Describes one line of a menu order, and every field may be null.
 */
package rs.rbt.aliceapi.models.guest.ticket

data class MenuOrderItem(
    val comment: String?,
    val deliveryTime: String?,
    val id: Int?,
    val options: List<Option>?,
    val quantity: Int?
)
