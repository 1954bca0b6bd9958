/*
 * Names who raised a ticket, and each constant carries a display label.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

enum class TicketRequester (val ticketRequester : String){
    guest("Guest"),
    staff("Staff"),
    isInternal("Internal")
}
