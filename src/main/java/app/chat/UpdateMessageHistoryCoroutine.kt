/*
 * Syncs a conversation's message history on the IO dispatcher through useCase, and on failure
 * writes the error's message into prefillText.
 */
package app.chat

import alice.AliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.MessageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Launch the history update coroutine
 */
suspend fun ChatViewModel.updateMessageHistoryCoroutine(chat: AliceApiDetails, data: MessageData) {
    val messageHistory = withContext(Dispatchers.IO) {
        useCase.syncMessageHistory(chat, data)
    }
    // A successful sync result is not used here.
    messageHistory.exceptionOrNull()?.let {
        prefillText.setValue(it.message)
    }
}
