/*
 * Reference to an entity by id alone, serialized with kotlinx.serialization.
 */
package rs.rbt.aliceapi.models.shared

import kotlinx.serialization.Serializable

@Serializable
data class IdentifiableObject(
    val id: Int? = null
)
