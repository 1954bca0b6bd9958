/*
 * Holds one menu order with its items, menu, facility, dates and workflow state.
 */
package rs.rbt.aliceapi.models.guest.ticket

/**
 * totalPrice is a stored value; nothing here sums it from the items.
 */
data class MenuOrder(
    val dateCreated: String?,
    val deliveryDateType: String?,
    val deliveryTime: String?,
    val dueDate: String?,
    val facilityId: Int?,
    val facilityName: String?,
    val id: Int?,
    val info: String?,
    val items: List<MenuItemInfo>?,
    val menuId: Int?,
    val menuName: String?,
    val status: String?,
    val totalPrice: Double?,
    val workflowState: WorkflowState?
)
