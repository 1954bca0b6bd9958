/*
 * Facility record in which every field may be null, including its FacilityType; start and end
 * times stay plain strings.
 */
package rs.rbt.aliceapi.models.guest.hotel

data class Facility(
    val endTime: String?,
    val group: String?,
    val id: Int?,
    val information: String?,
    val name: String?,
    val phone: String?,
    val startTime: String?,
    val type: FacilityType?
)
