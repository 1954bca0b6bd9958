package rs.rbt.aliceapi.models.guest.messaging

data class Message (
    val authorId: Int,
    val authorType: MessageAuthorType,
    val dateCreated: String?,
    val employeeName: String?,
    val id: Int?,
    val text: String?
)
