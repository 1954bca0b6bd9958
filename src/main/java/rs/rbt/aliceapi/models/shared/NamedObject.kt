/*
 * Id and name pair, serialized with kotlinx.serialization.
 */
package rs.rbt.aliceapi.models.shared

import kotlinx.serialization.Serializable

@Serializable
data class NamedObject(
    val id: Int?,
    val name: String?
)
