package rs.rbt.aliceapi.models.guest.hotel

import com.google.gson.annotations.SerializedName

/**
 * The type string holds the capitalised wire value, for example roomService maps to RoomService;
 * Gson reads the same value.
 */
enum class FacilityType(val type: String){

    @SerializedName("FrontDesk") frontDesk("FrontDesk"),
    @SerializedName("Housekeeping") housekeeping("Housekeeping"),
    @SerializedName("BellService") bellService("BellService"),
    @SerializedName("Valet") valet("Valet"),
    @SerializedName("Spa") spa("Spa"),
    @SerializedName("Restaurant") restaurant("Restaurant"),
    @SerializedName("Reservations") reservations("Reservations"),
    @SerializedName("RoomService") roomService("RoomService"),
    @SerializedName("Concierge") concierge("Concierge"),
    @SerializedName("Health") health("Health"),
    @SerializedName("Maintenance") maintenance("Maintenance")
}
