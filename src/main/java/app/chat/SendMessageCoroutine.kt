package app.chat

import alice.AliceApiDetails
import app.chat.model.ChatMessage

/**
 * Launch the coroutine to send new message
 */
suspend fun ChatViewModel.sendMessageCoroutine(chat: AliceApiDetails, message: ChatMessage) {
    // A null second argument and retriedMessage are passed together with the text.
    useCase.sendMessage(chat, null, message.text, retriedMessage)
}
