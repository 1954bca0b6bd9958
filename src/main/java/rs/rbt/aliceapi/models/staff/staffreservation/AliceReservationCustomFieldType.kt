/*
 * Lists what a reservation custom field belongs to, each with a capitalized type string.
 */
package rs.rbt.aliceapi.models.staff.staffreservation

enum class AliceReservationCustomFieldType(val type: String) {
    guest("Guest"),
    reservation("Reservation"),
    unit("Unit");
}
