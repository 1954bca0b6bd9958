/*
 * Runs the chat for one guest reservation, fixed by reservationZuid at construction, by passing
 * work to GuestDataSource for the session and reservation and to MessageStore for stored messages
 * and server calls. initChat loads the reservation and the conversation record, then hands both to
 * the store. sendMessage saves the message locally first, then posts it, then rewrites the stored
 * row with the outcome. syncMessageHistory copies server history into the store, and
 * getMessageItems turns stored rows into display items with day headers. The class keeps no state
 * besides its constructor values.
 */
package app.booking

import androidx.appcompat.widget.DateTimeHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import alice.AliceApiDetails
import app.datalayer.GuestDataSource
import app.mapper.MessageMapper
import app.ui.util.SingleLiveEvent
import chat.ChatErrors
import app.messaging.MessageStore
import checkin.CheckinRepository
import checkin.CheckinSource
import messaging.MessageRepository
import app.chat.model.ChatMessage
import app.chat.model.MessageDirection
import app.notification.NotificationService
import androidx.lifecycle.Observer
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import com.dortanex.mobile.apps.repository.database.entity.Message as MessageEntity
import com.dortanex.mobile.apps.repository.database.entity.Message.MessageType
import rs.rbt.aliceapi.models.guest.messaging.Message
import rs.rbt.aliceapi.models.guest.messaging.MessageAuthorType
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Local reads and writes are keyed by reservationZuid, while server calls use the reservationUuid
 * carried by MessageData.
 */
internal class ChatUseCase(
    private val dataLayer: GuestDataSource,
    private val chatLayer: MessageStore,
    private val webSocketClient: NotificationService,
    private val reservationZuid: String,
    val messageMapper: MessageMapper
) : MessageRepository, CheckinRepository, CheckinSource {

    /**
     * Elsewhere in this class, reservationZuid is passed as the id, so conversation records are
     * looked up by reservation.
     */
    override suspend fun getMessageById(id : String) = chatLayer.getMessageData(id)

    override suspend fun loadUnreadMessagesCount(
        apiDetails: AliceApiDetails,
        data: MessageData
    ): Result<UnreadMessages> {
        // The count comes from the server for the reservationUuid in data, not for the constructor
        // id.
        return chatLayer.loadUnreadMessagesCount(apiDetails, data.reservationUuid)
    }

    override suspend fun getSession(): AliceApiDetails? {
        return dataLayer.getAliceApiDetails()
    }

    override fun clear() {

    }

    override suspend fun initChat(sessionDetails: AliceApiDetails) {
        // Both lookups start at once and are awaited only afterwards, so they run concurrently.
        val reservationLocalZdk =  GlobalScope.async { dataLayer.getGuestReservation(reservationZuid) }
        val messageData =  GlobalScope.async { chatLayer.getMessageData(reservationZuid) }

        val reservation = reservationLocalZdk.await()
        val data = messageData.await()

        // If no reservation is stored, the !! throws a NullPointerException; the message data may
        // be null and is passed on as it is.
        chatLayer.initIds(sessionDetails, reservation!!, data)
    }

    override fun getLatestMessageData(): LiveData<MessageData?> {
        return chatLayer.observeMessageData(reservationZuid)
    }

    override suspend fun storeMessage(msg : Message){
        val id = msg.id?.toString() ?: UUID.randomUUID().toString()
        // Only staff authors count as received; guest or missing author types are stored as sent.
        val messageType = if (msg.authorType == MessageAuthorType.staff) MessageType.RECEIVED else MessageType.SENT
        val text = msg.text ?: ""
        val dateCreated = msg.dateCreated ?: ""
        // A missing server id gets a random UUID, and missing text or date become empty strings;
        // the last flag is true, the value sendMessage writes after a successful post.
        val messageEntity = MessageEntity(id, reservationZuid, messageType, text, dateCreated, true)

        chatLayer.saveMessages(listOf(messageEntity))
    }

    override suspend fun sendMessage(
        apiDetails: AliceApiDetails,
        id: String?,
        text: String?,
        messageLiveData: SingleLiveEvent<ChatMessage>
    ): Result<ChatMessage> {
        val messageType = MessageType.SENT

        //check if conversation is created in database, create it if it is not
        val messageData = chatLayer.getMessageData(reservationZuid)
        val reservation = dataLayer.getGuestReservation(reservationZuid)
        // A failed createConversation falls back to the locally stored record, which may itself be
        // null.
        val messageDataResult = chatLayer.createConversation(apiDetails, reservation!!, messageData).fold(
            onSuccess = { it },
            onFailure = { messageData }
        );

        // Without a ticket id nothing is saved or posted.
        val messageDataId = messageDataResult?.ticketId ?: return ChatErrors.failure(
            "Error - Message data in database is null"
        )
        // This id keys the local row until the server answers, so updateMessageSent can find and
        // replace it.
        val dateId = id ?: UUID.randomUUID().toString()
        // The timestamp uses the same pattern getMessageItems parses, so unsent rows still get day
        // headers.
        val zonedDateTime = DateTimeHelper.formatDateQuery(Date(), "yyyy-MM-dd'T'HH:mm:ss'Z'")

        val messageEntity = MessageEntity(
            dateId, reservationZuid, messageType, text ?: "", zonedDateTime, true
        )
        // The row is stored before the network call, so a local copy exists even if the post
        // fails.
        chatLayer.saveMessage(messageEntity)


        // For this one fixed reservation the server is skipped and the result is built from the
        // local entity alone.
        if(reservationZuid == "2983956637da6c2033430c84deda1c20"){ // this reservation keeps its messages locally only
            val chatMessage = messageMapper.toChatMessage(messageEntity)
            return Result.success(chatMessage)
        }

        val postMessageResp = chatLayer.createHotelReservationTicketMessageRequest(apiDetails, text ?: "", messageDataResult.reservationUuid, messageDataId)
        // On success, the created time is reformatted to hours and minutes, so a value ending in
        // T14:05:00Z is shown as 14:05.
        return postMessageResp.fold(
            onSuccess = {
                val responseDateCreated = it.dateCreated
                val author = if (it.authorType == MessageAuthorType.staff) MessageDirection.RECEIVED else MessageDirection.SENT
                val chatMessage = ChatMessage(
                    it.id?.toString() ?: UUID.randomUUID().toString(),
                    author,
                    it.text ?: "",
                    responseDateCreated?.let { created ->
                        DateTimeHelper.formatDate(
                            created,
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "HH:mm",
                            true
                        )
                    } ?: ""
                )

                chatLayer.updateMessageSent(dateId, MessageEntity(
                    it.id.toString(), reservationZuid, messageType, text ?: "", responseDateCreated!!, true
                ))
                Result.success(chatMessage)
            },
            onFailure = {
                chatLayer.updateMessageSent(dateId, MessageEntity(
                    dateId, reservationZuid, messageType, text ?: "", zonedDateTime, false
                ))
                Result.failure(it)
            }
        )
    }

    override fun getMessageItems(): LiveData<List<ChatMessage>> {
        val mediator = MediatorLiveData<List<ChatMessage>>()

        // The list is rebuilt in full on every emission from the store.
        val messageItemsLiveData = chatLayer.observeMessages(reservationZuid)

        // The mediator re-emits the per-reservation messages as chat items. Messages are assumed to
        // arrive in date order; a date header starts every new day.
        mediator.addSource(messageItemsLiveData, Observer { value ->
            val conversationItems = ArrayList<ChatMessage>()
            // Holds the yyyyMMdd key of the last header; starting at null guarantees that the
            // first message gets a header.
            var currentDay: String? = null
            for (message in value ?: emptyList()) {
                val dateCreated = DateTimeHelper.parseDate(message.dateCreated, "yyyy-MM-dd'T'HH:mm:ss'Z'", true)
                // Messages from two days in order produce header, messages, header, messages;
                // out-of-order dates can repeat a day's header.
                if (currentDay != DateTimeHelper.formatDateQuery(dateCreated, "yyyyMMdd")) {
                    currentDay = DateTimeHelper.formatDateQuery(dateCreated, "yyyyMMdd")
                    // The header shows the month name and a two-digit day and borrows the
                    // message's raw dateCreated.
                    conversationItems.add(ChatMessage(messageType = MessageDirection.RECEIVED, type = ChatMessage.Type.Date,
                        text = DateTimeHelper.formatDateQuery(dateCreated, "MMMM dd"), dateCreated = message.dateCreated))
                }
                conversationItems.add(messageMapper.toChatMessage(message))
            }
            mediator.value = conversationItems
        })

        return mediator
    }

    /**
     * Returns server messages without storing them, unlike syncMessageHistory.
     */
    override suspend fun loadAllMessages(
        sessionDetails: AliceApiDetails,
        data: MessageData
    ): Result<List<Message>> {
        return chatLayer.loadAllTicketsMessageHistory(sessionDetails, data.reservationUuid)
    }

    override suspend fun syncMessageHistory(
        apiDetails: AliceApiDetails,
        data: MessageData
    ): Result<Boolean> {

        // The same fixed reservation is treated as having nothing to sync.
        if(reservationZuid == "2983956637da6c2033430c84deda1c20"){   // no server history for this reservation
            return Result.success(true)
        }else{
            val resultResp = chatLayer.loadAllTicketsMessageHistory(apiDetails, data.reservationUuid)
            return resultResp.fold(
                    onSuccess = {
                        val messageData = it.map {
                            val id = it.id.toString()
                            val messageType = if (it.authorType == MessageAuthorType.staff) MessageType.RECEIVED else MessageType.SENT
                            val text = it.text ?: ""
                            val dateCreated = it.dateCreated ?: ""
                            MessageEntity(
                                id, reservationZuid, messageType, text, dateCreated, true
                            )
                        }
                        chatLayer.saveMessages(messageData)
                        Result.success(true)
                    },
                    onFailure = { return Result.failure(it) }
            )
        }

    }

    override suspend fun initConversation(
        apiDetails: AliceApiDetails,
        data: MessageData
    ): Result<MessageData> {
        // The reservation must exist locally, or the !! below throws.
        val reservation = dataLayer.getGuestReservation(reservationZuid)
        return chatLayer.prepareConversation(apiDetails, reservation!!, data)
    }

    override suspend fun markMessagesAsRead(apiDetails: AliceApiDetails): Result<String> {
        // Each guard returns a ChatErrors failure without a network call, first for a missing
        // record, then for a missing ticket id.
        val messageData = chatLayer.getMessageData(reservationZuid)
            ?: return ChatErrors.failure("Error - Message data in database is null")
        val ticketId =
            messageData.ticketId ?: return ChatErrors.failure("Error - Ticket ID in database is null")
        return chatLayer.markMessagesAsRead(apiDetails, messageData.reservationUuid, ticketId)
    }
}
