/*
 * Declares the chat message store: locally held messages exposed as LiveData, lookups and saves,
 * plus remote calls that take AliceApiDetails and report through Result. The session comes from
 * getSession, and a conversation is set up with initConversation, synced, counted for unread
 * messages, marked read and sent to. clear ends it.
 */
package messaging

import alice.AliceApiDetails
import androidx.lifecycle.LiveData
import app.chat.model.ChatMessage
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import app.ui.util.SingleLiveEvent
import rs.rbt.aliceapi.models.guest.messaging.Message
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

interface MessageRepository {

    fun getLatestMessageData(): LiveData<MessageData?>

    fun getMessageItems(): LiveData<List<ChatMessage>>

    suspend fun storeMessage(msg: Message)

    suspend fun loadUnreadMessagesCount(
        apiDetails: AliceApiDetails,
        data: MessageData
    ): Result<UnreadMessages>

    /**
     * The result is nullable, so callers need a non-null session before calling any method that
     * takes AliceApiDetails.
     */
    suspend fun getSession(): AliceApiDetails?

    suspend fun markMessagesAsRead(apiDetails: AliceApiDetails): Result<String>

    suspend fun getMessageById(id: String): MessageData?

    suspend fun loadAllMessages(
        sessionDetails: AliceApiDetails,
        data: MessageData
    ): Result<List<Message>>

    /**
     * Besides returning the message, it may also publish it through messageLiveData.
     */
    suspend fun sendMessage(
        apiDetails: AliceApiDetails,
        id: String?,
        text: String?,
        messageLiveData: SingleLiveEvent<ChatMessage>
    ): Result<ChatMessage>

    suspend fun syncMessageHistory(
        apiDetails: AliceApiDetails,
        data: MessageData
    ): Result<Boolean>

    suspend fun initConversation(
        apiDetails: AliceApiDetails,
        data: MessageData
    ): Result<MessageData?>

    fun clear()
}
