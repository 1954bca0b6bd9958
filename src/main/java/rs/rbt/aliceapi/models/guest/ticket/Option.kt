/*
 * Serializable option choice, where only value lacks a default and must be supplied.
 */
package rs.rbt.aliceapi.models.guest.ticket

import kotlinx.serialization.Serializable

@Serializable
data class Option(
    val id: Int? = null,

    val name: String? = null,

    val value: String
)
