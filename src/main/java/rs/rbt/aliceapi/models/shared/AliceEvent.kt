/*
 * Holds one event with its type, actor, hotel, timestamp and payload, all nullable.
 */
package rs.rbt.aliceapi.models.shared

data class AliceEvent(
    val type: AliceEventType?,
    val uuid: String?,
    val actor: AliceEventActor?,
    val timestamp: String?,
    val hotelId: Int?,
    val data: AliceEventData?
)
