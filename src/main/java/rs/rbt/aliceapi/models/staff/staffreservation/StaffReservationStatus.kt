/*
 * Lists the reservation states, each paired with a readable text label.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

enum class StaffReservationStatus (val reservationStatus:String)  {
    new_("New"),
    approved("Approved"),
    rejected("Rejected"),
    close("Closed")
}
