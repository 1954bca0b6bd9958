/*
 * Holds one staff-side ticket as a data class whose properties are all nullable, so an instance
 * can be built when any field is missing. It reuses the guest ticket types for the menu order,
 * service request, ticket type and workflow state, and nests a staff reservation.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

import rs.rbt.aliceapi.models.guest.ticket.MenuOrder
import rs.rbt.aliceapi.models.guest.ticket.ServiceRequest
import rs.rbt.aliceapi.models.guest.ticket.TicketType
import rs.rbt.aliceapi.models.guest.ticket.WorkflowState
import rs.rbt.aliceapi.models.shared.NamedObject
import rs.rbt.aliceapi.models.staff.staffreservation.StaffReservation

/**
 * Being a data class gives value equality and copy over every property. Dates stay raw strings and
 * are never parsed here.
 */
data class StaffTicket(
        val approvedComment: String?,
        val approver: NamedObject?,
        val dateCreated: String?,
        val dueDate: String?,
        val facility: NamedObject?,
        val id: Int?,
        val info: String?,
        val inventoryItem: InventoryItem?,
        val lastEditedByName: String?,
        val lastEditedDate: String?,
        val lastStatusChangedDate: String?,
        val menuOrder: MenuOrder?,
        val owner: NamedObject?,
        val ownerFacility: NamedObject?,
        val parentTicketId: Int?,
        val requester: TicketRequester?,
        val reservation: StaffReservation?,
        val roomNumber: String?,
        val serviceRequest: ServiceRequest?,
        val statusId: String?,
        val ticketType: TicketType?,
        val workflowStatus: WorkflowState?,
)
