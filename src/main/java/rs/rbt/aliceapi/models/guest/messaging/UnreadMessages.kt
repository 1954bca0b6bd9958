package rs.rbt.aliceapi.models.guest.messaging

data class UnreadMessages(
    val menuCount: Int,
    val serviceCount: Int
)
