/*
 * One configurable option of a service: dataType names its input kind, while options and values
 * hold choices.
 */
package rs.rbt.aliceapi.models.staff.stafffacilities

import kotlinx.serialization.Serializable
import rs.rbt.aliceapi.models.shared.NamedObject

@Serializable
data class ServiceOption(
    val dataType: ServiceOptionType?,
    val group: String?,
    val id: Int?,
    val name: String?,
    val options: List<NamedObject>?,
    val required: Boolean?,
    val values: List<String>?
)
