/*
 * Holds one hotel user's details; every field may be null.
 */
package rs.rbt.aliceapi.models.staff.staffhoteluser

data class HotelUser(
    val email: String?,
    val facilities: List<Int>?,
    val hotelIds: List<Int>?,
    val id: Int?,
    val name: String?,
    val username: String?
)
