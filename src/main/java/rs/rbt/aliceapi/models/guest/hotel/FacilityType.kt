package rs.rbt.aliceapi.models.guest.hotel

/**
 * The type string holds the capitalised wire value, for example roomService maps to RoomService.
 */
enum class FacilityType(val type: String){

    frontDesk("FrontDesk"),
    housekeeping("Housekeeping"),
    bellService("BellService"),
    valet("Valet"),
    spa("Spa"),
    restaurant("Restaurant"),
    reservations("Reservations"),
    roomService("RoomService"),
    concierge("Concierge"),
    health("Health"),
    maintenance("Maintenance")
}
