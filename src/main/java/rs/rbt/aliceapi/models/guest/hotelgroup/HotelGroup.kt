package rs.rbt.aliceapi.models.guest.hotelgroup

data class HotelGroup(
    val id: Int,
    val name: String
)
