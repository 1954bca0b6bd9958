package app.mapper

import androidx.appcompat.widget.l_2
import com.dortanex.mobile.apps.repository.database.entity.Message
import chat.ChatMessage
import chat.MessageDirection

class MessageMapper {

    fun toChatMessage(message: Message) : ChatMessage {
        // The timestamp argument is positional between named ones; it reformats an ISO UTC time
        // into hours and minutes only.
        val chatMessage = ChatMessage(
            id = message.id,
            direction = if (message.messageType == Message.MessageType.RECEIVED) MessageDirection.RECEIVED else MessageDirection.SENT,
            content = message.text,
            (l_2.A(message.dateCreated, "yyyy-MM-dd'T'HH:mm:ss'Z'", "HH:mm", true)),
            isRead = message.isSent,
        )
        return chatMessage
    }

}
