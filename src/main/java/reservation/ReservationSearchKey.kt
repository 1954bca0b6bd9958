/*
 * Enum of reservation search fields, each tied to its request key string; the private map indexes
 * entries by that string.
 */
package reservation

internal enum class ReservationSearchKey(val value: String) {

    LAST_NAME("last_name"),
    BOOKING_ID("external_reference"),
    PHONE_NUMBER("phone_number"),
    CHECK_IN_DATE("checkin_at"),
    HOTEL("site_zuid"),
    UNKNOWN("");

    companion object {
        private val map = ReservationSearchKey.values().associateBy(ReservationSearchKey::value)
    }
}
