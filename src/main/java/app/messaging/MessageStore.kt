/*
 * Declares the messaging storage contract for a reservation. Local MessageData and Message records
 * are exposed as LiveData streams or read and written through suspend calls. Remote calls take a
 * client and return their outcome wrapped in Result. Local lookups are keyed by a reservation zuid
 * string. Remote calls use a reservation uuid and, where a single ticket is meant, an Int ticket
 * id.
 */
package app.messaging

import androidx.lifecycle.LiveData

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.Message
import com.dortanex.mobile.apps.repository.database.entity.MessageData

import alice.AliceApiDetails

import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

interface MessageStore {

    /**
     * The LiveData value is nullable, so observers must handle a reservation that has no stored
     * MessageData.
     */
    fun observeMessageData(reservationZuid: String): LiveData<MessageData?>
    fun observeMessages(reservationZuid: String): LiveData<List<Message>>

    /**
     * Returns the remote message model, fully qualified so it does not clash with the local
     * Message entity. It is wrapped in Result, so callers check success or failure instead of a
     * nullable.
     */
    suspend fun createHotelReservationTicketMessageRequest(
        client: AliceApiDetails,
        message: String,
        reservationUuid: String,
        ticketId: Int
        ): Result<rs.rbt.aliceapi.models.guest.messaging.Message>

    /**
     * Scoped to one ticket of a reservation, and the success value is a plain String.
     */
    suspend fun markMessagesAsRead(
        client: AliceApiDetails,
        reservationUuid: String,
        ticketId: Int
    ): Result<String>

    /**
     * Has no ticket id parameter, so results from all tickets come back as one flat list of remote
     * messages.
     */
    suspend fun loadAllTicketsMessageHistory(
        client: AliceApiDetails,
        reservationUuid: String
    ): Result<List<rs.rbt.aliceapi.models.guest.messaging.Message>>

    /**
     * The unread count is requested for the whole reservation, with no ticket id.
     */
    suspend fun loadUnreadMessagesCount(
        client: AliceApiDetails,
        reservationUuid: String
    ): Result<UnreadMessages>

    /**
     * One-shot counterpart of observeMessageData: it returns nullable data once instead of a
     * stream.
     */
    suspend fun getMessageData(reservationZuid: String): MessageData?

    suspend fun updateMessageSent(reservationUuid: String, message: Message)

    /**
     * Local write for a single message; saveMessages below is the batch form.
     */
    suspend fun saveMessage(message: Message)

    suspend fun saveMessages(messages: List<Message>)

    /**
     * createConversation, prepareConversation and initIds take the same kinds of inputs; initIds alone
     * returns MessageData directly rather than wrapped in Result.
     */
    suspend fun createConversation(
        client: AliceApiDetails,
        reservation: GuestReservation,
        messageData: MessageData?
    ): Result<MessageData>

    /**
     * Unlike createConversation, this requires non-null existing data.
     */
    suspend fun prepareConversation(
        client: AliceApiDetails,
        reservation: GuestReservation,
        existingData: MessageData
    ): Result<MessageData>

    /**
     * With no Result wrapper, a null return carries no error detail, so callers must treat null
     * simply as no ids.
     */
    suspend fun initIds(
        client: AliceApiDetails,
        reservation: GuestReservation,
        existingDetails: MessageData?
    ): MessageData?
  }
