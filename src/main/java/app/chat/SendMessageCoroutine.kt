package app.chat

import alice.AliceApiDetails2
import app.chat.model.ChatMessage

/**
 * Launch the coroutine to send new message
 */
suspend fun ChatViewModel.sendMessageCoroutine(chat: AliceApiDetails2, message: ChatMessage) {
    // A null second argument and retriedMessage are passed together with the text.
    useCase.getMessageItem(chat, null, message.text, retriedMessage)
}
