package rs.rbt.aliceapi.models.guest.hotel

data class Service(
    val id: Int?,
    val information: String?,
    val name: String?,
    val price: String?
)
