package messaging

import alice.AliceApiDetails
import androidx.lifecycle.LiveData
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import app.ui.util.SingleLiveEvent
import messageitems.MessageListItem
import rs.rbt.aliceapi.models.guest.messaging.Message
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

/**
 * Source of guest messages, both cached locally and fetched from the API.
 */
interface MessageRepository {

    fun getLatestMessageData(): LiveData<MessageData>

    fun getMessageItems(): LiveData<List<MessageListItem>>

    suspend fun sendMessage(message: Message)

    /**
     * Network calls return Result so failures are carried as values rather than thrown.
     */
    suspend fun getUnreadMessages(
        aliceApiDetails: AliceApiDetails,
        messageData: MessageData
    ): Result<UnreadMessages>

    suspend fun getSession(): AliceApiDetails?

    suspend fun getDeviceId(aliceApiDetails: AliceApiDetails): Result<String>

    suspend fun getMessageById(messageId: String): MessageData?

    suspend fun getMessageList(
        aliceApiDetails: AliceApiDetails,
        messageData: MessageData
    ): Result<List<Message>>

    /**
     * Besides returning the item, it may also publish it through itemEvent.
     */
    suspend fun getMessageItem(
        aliceApiDetails: AliceApiDetails,
        messageBucketPin: String,
        messageBucketServerPublicKey: String,
        itemEvent: SingleLiveEvent<MessageListItem>
    ): Result<MessageListItem>

    suspend fun isMessageRead(
        aliceApiDetails: AliceApiDetails,
        messageData: MessageData
    ): Result<Boolean>

    suspend fun markMessageRead(
        aliceApiDetails: AliceApiDetails,
        messageData: MessageData
    ): Result<MessageData?>

    /**
     * Drops repository state, such as on sign-out.
     */
    fun clear()
}
