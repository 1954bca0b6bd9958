/*
 * Names the kinds of ticket, message, hotel and broadcast change that an event reports.
 */
package rs.rbt.aliceapi.models.shared

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes the snake_case annotation values rather than the constant names, so
 * renaming a constant keeps the JSON unchanged.
 */
enum class AliceEventType {
    @SerializedName("ticket_created")
    ticketCreated,
    @SerializedName("ticket_updated")
    ticketUpdated,
    @SerializedName("ticket_message_created")
    ticketMessageCreated,
    @SerializedName("ticket_message_updated")
    ticketMessageUpdated,
    @SerializedName("ticket_message_deleted")
    ticketMessageDeleted,
    @SerializedName("hotel_updated")
    hotelUpdated,
    @SerializedName("broadcast_message_created")
    broadcastMessageCreated
}
