/*
 * Turns a stored message entity into the chat screen model.
 */
package app.mapper

import androidx.appcompat.widget.DateTimeHelper
import com.dortanex.mobile.apps.repository.database.entity.Message
import app.chat.model.ChatMessage
import app.chat.model.MessageDirection

class MessageMapper {

    fun toChatMessage(message: Message) : ChatMessage {
        val chatMessage = ChatMessage(
            id = message.id,
            messageType = if (message.messageType == Message.MessageType.RECEIVED) MessageDirection.RECEIVED else MessageDirection.SENT,
            text = message.text,
            (DateTimeHelper.formatDate(message.dateCreated, "yyyy-MM-dd'T'HH:mm:ss'Z'", "HH:mm", true)),
            isSent = message.isSent,
        )
        return chatMessage
    }

}
