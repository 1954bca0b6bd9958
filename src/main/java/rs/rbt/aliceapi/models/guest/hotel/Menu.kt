/*
 * Describes a menu; startTime is its only field that cannot be null.
 */
package rs.rbt.aliceapi.models.guest.hotel

data class Menu(
    val endTime: String?,
    val id: Int?,
    val information: String?,
    val name: String?,
    val startTime: String
)
