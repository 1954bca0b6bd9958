/*
 * Holds one priced item, with a nullable Double price beside its currency string.
 */
package rs.rbt.aliceapi.models.guest.hotel

data class MenuItem(
    val currency: String?,
    val id: Int?,
    val information: String?,
    val name: String?,
    val price: Double?
)
