package app.messaging

import androidx.lifecycle.LiveData

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.Message
import com.dortanex.mobile.apps.repository.database.entity.MessageData

import alice.AliceApiDetails2

import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

/**
 * fetch, post and send calls take the guest API and return Result; observeMessage and getMessages
 * return LiveData that can be watched for changes.
 */
interface MessageStore {

    fun observeMessage(messageId: String): LiveData<MessageData>
    fun getMessages(reservationId: String): LiveData<List<Message>>

    suspend fun fetchMessage(
        guestApi: AliceApiDetails2,
        reservationId: String,
        messageId: String,
        language: Int
        ): Result<rs.rbt.aliceapi.models.guest.messaging.Message>

    suspend fun fetchMessageBody(
        guestApi: AliceApiDetails2,
        messageId: String,
        language: Int
    ): Result<String>

    suspend fun fetchMessages(
        guestApi: AliceApiDetails2,
        reservationId: String
    ): Result<List<rs.rbt.aliceapi.models.guest.messaging.Message>>

    suspend fun fetchUnreadMessages(
        guestApi: AliceApiDetails2,
        reservationId: String
    ): Result<UnreadMessages>

    suspend fun fetchMessageData(reservationId: String): MessageData

    suspend fun replaceMessage(reservationId: String, message: Message)

    suspend fun updateMessage(message: Message)

    suspend fun insertMessages(messages: List<Message>)

    /**
     * postMessage, sendMessage and createMessage take identical inputs; createMessage alone
     * returns MessageData directly rather than wrapped in Result.
     */
    suspend fun postMessage(
        guestApi: AliceApiDetails2,
        reservation: GuestReservation,
        messageData: MessageData
    ): Result<MessageData>

    suspend fun sendMessage(
        guestApi: AliceApiDetails2,
        reservation: GuestReservation,
        messageData: MessageData
    ): Result<MessageData>

    suspend fun createMessage(
        guestApi: AliceApiDetails2,
        reservation: GuestReservation,
        messageData: MessageData
    ): MessageData
  }
