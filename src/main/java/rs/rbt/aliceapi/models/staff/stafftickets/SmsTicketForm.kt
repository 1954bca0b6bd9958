/*
 * Pairs a message text with an integer reservation; neither may be null.
 */
package rs.rbt.aliceapi.models.staff.stafftickets

data class SmsTicketForm(
    val message: String,
    val reservation: Int
)
