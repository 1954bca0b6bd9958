/*
 * Carries the same fields as Hotel plus a nullable list of FacilityFull entries, where a null list
 * and an empty list stay distinct values.
 */
package rs.rbt.aliceapi.models.guest.hotel

data class HotelFull(
    val address: String?,
    val checkoutTime: String?,
    val city: String?,
    val contact: String?,
    val coordinates: Coordinates?,
    val currency: String?,
    val facilities: List<FacilityFull>?,
    val id: Int?,
    val imageUrl: String?,
    val information: String?,
    val name: String?,
    val phone: String?,
    val rooms: String?,
    val timeZone: Int?
)
