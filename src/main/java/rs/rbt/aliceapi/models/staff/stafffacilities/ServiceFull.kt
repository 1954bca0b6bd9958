/*
 * A priced service carrying its list of ServiceOption entries; all fields nullable.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

data class ServiceFull(
    val id: Int?,
    val information: String?,
    val name: String?,
    val options: List<ServiceOption>?,
    val price: Double?
)
