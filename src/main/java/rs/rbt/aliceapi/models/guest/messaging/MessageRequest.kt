package rs.rbt.aliceapi.models.guest.messaging

import kotlinx.serialization.Serializable

@Serializable
data class MessageRequest(
    val text: String? = null
)
